/*
 * Opens CategoryActivity from the new-order screen, so that its result comes back to
 * NewOrderActivity's onActivityResult with request code 1005.
 */
package com.zendelin.owner.ui.neworder

import android.content.Intent
import android.view.View
import com.zendelin.owner.ui.neworder.category.CategoryActivity

class CategoryClickListener(val activity: NewOrderActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(activity, CategoryActivity::class.java)
        activity.startActivityForResult(intent, 1005)
    }
}
