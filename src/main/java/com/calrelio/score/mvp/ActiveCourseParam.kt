/*
 * Holds a voucher number and course id as immutable strings, compared by value.
 */
package com.calrelio.score.mvp

data class ActiveCourseParam(
        val voucherno: String,
        val course_id: String
)
