/*
 * Item listener that also reports long presses with data and position.
 */
package com.dalradex.egsapp.ext;

public interface ItemLongClickListener<D> extends ItemClickListener<D> {
    void onLongClick(D data, int pos);
}
