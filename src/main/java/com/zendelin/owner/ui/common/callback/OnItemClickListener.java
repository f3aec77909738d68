/*
 * Callback for a tapped list item that passes the clicked view, so callers can tell sub-views
 * apart by id, along with the item position.
 */
package com.zendelin.owner.ui.common.callback;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
