package com.zendelin.owner.ui.mine

import android.content.SharedPreferences

internal object MineFragmentOnActivityCreatedClosure4x2 : Function1<SharedPreferences.Editor, Unit> {
    override fun invoke(it: SharedPreferences.Editor) {
        it.putString("token", "")
    }
}
