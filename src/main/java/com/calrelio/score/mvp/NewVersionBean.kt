/*
 * Holds a link, an integer status and alertCancelStr, which is the only field declared var.
 */
package com.calrelio.score.mvp

data class NewVersionBean(
        val link: String,
        val status: Int,
        var alertCancelStr: String
)
