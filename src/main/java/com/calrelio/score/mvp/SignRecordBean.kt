/*
 * Describes one day's record: a date_time string with integer issign and isshare.
 */
package com.calrelio.score.mvp

data class SignRecordBean(
        val date_time: String,
        val issign: Int,
        val isshare: Int
)
