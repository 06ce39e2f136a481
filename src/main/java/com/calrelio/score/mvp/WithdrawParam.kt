/*
 * Request body for withdrawaward, whose openid may be null.
 */
package com.calrelio.score.mvp

data class WithdrawParam(
        val openid: String?
)
