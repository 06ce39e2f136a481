/*
 * Holds request parameters: student_id, course_id and an integer page.
 */
package com.calrelio.score.mvp

data class OtherDetailParam(
        val student_id: String,
        val course_id: String,
        val page: Int
)
