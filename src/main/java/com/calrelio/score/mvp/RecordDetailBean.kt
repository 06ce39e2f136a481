/*
 * Carries the same fields as OtherRecordBean, minus its course list.
 */
package com.calrelio.score.mvp

data class RecordDetailBean(
        val daylist: MutableList<LearnRecordBean>?,
        val today_watch_time: Int,
        val total_watch_time: Int,
        val sum_watch_day: String
)
