/*
 * Wraps one integer, sum_watch_times; RecordDetailBean and OtherRecordBean list these under
 * daylist.
 */
package com.calrelio.score.mvp

data class LearnRecordBean(
        val sum_watch_times: Int
)
