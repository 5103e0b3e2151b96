/*
 * Stand-in for BaseRecyclerViewAdapterHelper (v2) MultiItemEntity, which is not served: a row that
 * names its own item type for BaseMultiItemQuickAdapter.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
