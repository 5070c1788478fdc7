package com.selrelin.jiading.widget.list;

/**
 * Gives the layout of an item; BaseRecyclerAdapter uses it as the view type.
 */
public interface ItemTypeResolver<T> {
    int getItemType(T entity);
}
