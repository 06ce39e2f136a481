/*
 * Carries one course_id string as the request parameter.
 */
package com.calrelio.score.mvp

data class PublicCourseParam(
        val course_id: String
)
