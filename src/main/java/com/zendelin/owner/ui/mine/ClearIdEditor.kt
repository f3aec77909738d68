/*
 * Puts an empty "id" string into a passed editor; the caller must commit or apply it.
 */
package com.zendelin.owner.ui.mine

import android.content.SharedPreferences

internal object ClearIdEditor : Function1<SharedPreferences.Editor, Unit> {
    override fun invoke(it: SharedPreferences.Editor) {
        it.putString("id", "")
    }
}
