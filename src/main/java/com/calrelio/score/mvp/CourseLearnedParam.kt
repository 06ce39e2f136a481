/*
 * Carries the course_id whose learned list is requested.
 */
package com.calrelio.score.mvp

data class CourseLearnedParam(
        val course_id: String
)
