package com.zendelin.owner.extension

import android.content.SharedPreferences

/**
 * SheredPerference简写 例如：<br></br>
 * <br></br>
 *
 * editor {<br></br>
 * putString("KEY", VALUE)<br></br>
 * }<br></br>
 */
fun SharedPreferences.editor(action: SharedPreferences.Editor.() -> Unit) {
    // The edits go into one editor, and nothing is saved until apply() runs.
    val editor = this.edit()
    action(editor)
    // apply() saves in the background; if action throws, none of its edits are applied.
    editor.apply()
}
