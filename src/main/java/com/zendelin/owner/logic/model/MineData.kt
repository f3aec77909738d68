/*
 * A plain class, not a data class, so equality compares references; icon defaults to -1.
 */
package com.zendelin.owner.logic.model

class MineData(
    var icon: Int = -1,
    var text: String = ""
)
