/*
 * Callback for a tap on a list item, passing its data and position.
 */
package com.dalradex.egsapp.ext;

public interface ItemClickListener<D> {
    void onClick(D data, int pos);
}
