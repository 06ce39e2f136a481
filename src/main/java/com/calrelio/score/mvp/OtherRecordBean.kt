/*
 * Holds a nullable daylist, a nullable course list and integer watch totals; sum_watch_day is a
 * string, not an integer.
 */
package com.calrelio.score.mvp

data class OtherRecordBean(
        val daylist: MutableList<LearnRecordBean>?,
        val list: MutableList<MyLearnCourseBean>?,
        val today_watch_time: Int,
        val total_watch_time: Int,
        val sum_watch_day: String
)
