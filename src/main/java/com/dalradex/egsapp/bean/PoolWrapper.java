package com.dalradex.egsapp.bean;

/**
 * A pool entry with its selection in the list, so the selection survives row recycling.
 */
public class PoolWrapper<T> {
    private T entity;
    private boolean selected;

    public PoolWrapper(T entity) {
        this.entity = entity;
    }

    public T getEntity() {
        return entity;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
