/*
 * Callback for a click on a list item, given its view, position and id.
 */
package com.quarevik.misdeed.cartoon.listener;

import android.view.View;

public interface OnItemViewClickListener {
    void onItemClick(View item, int position, long itemId);
}
