/*
 * Pairs a nickname with an integer watch_time.
 */
package com.calrelio.score.mvp

data class StudentTimeBean(
        val nickname: String,
        val watch_time: Int
)
