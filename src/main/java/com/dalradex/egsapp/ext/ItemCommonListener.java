/*
 * Item listener adding a load-more callback with a has-more flag.
 */
package com.dalradex.egsapp.ext;

public interface ItemCommonListener<D> extends ItemLongClickListener<D> {
    void loadMore(D data, int pos, boolean hasMore);
}
