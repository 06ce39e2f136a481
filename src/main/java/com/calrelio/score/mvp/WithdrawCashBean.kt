/*
 * One row of the getwithdrawcashlist result, with money kept as a String.
 */
package com.calrelio.score.mvp

data class WithdrawCashBean(
        val avatar: String,
        val nickname: String,
        val money: String
)
