/*
 * Holds request parameters: the exam_id, tag_id and course_resource_id strings.
 */
package com.calrelio.score.mvp

data class SingleScheduleParam(
        val exam_id: String,
        val tag_id: String,
        val course_resource_id: String
)
