/*
 * A consultation type; selected is a var so a list can mark the chosen entry.
 */
package com.calrelio.score.mvp

data class ConsultTypeData(
        val id: String,
        val type: String,
        var selected: Boolean
)
