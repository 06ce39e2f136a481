/*
 * Pairs an id and a name with a mutable isChecked flag that defaults to false.
 */
package com.calrelio.score.mvp

data class GradeTypeBean(
        val id: String,
        val name: String,
        var isChecked: Boolean = false
)
