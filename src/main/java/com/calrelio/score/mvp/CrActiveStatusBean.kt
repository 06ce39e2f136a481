/*
 * Integer status and flags, a day count, a Long facetime, log_id and course_id.
 */
package com.calrelio.score.mvp

data class CrActiveStatusBean(
        val status: Int,
        val isvoucher: Int,
        val iscoupon: Int,
        val iscash: Int,
        val isfinish: Int,
        val day: Int,
        val facetime: Long,
        val log_id: String,
        val course_id: String
)
