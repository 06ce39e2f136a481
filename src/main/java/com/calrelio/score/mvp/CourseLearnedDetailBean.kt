/*
 * Read-only progress of one course resource: its order, name, favourite flag, total time, watched
 * time and status.
 */
package com.calrelio.score.mvp

data class CourseLearnedDetailBean(
        val course_resource_id: String,
        val sort_order: String,
        val name: String,
        val isfave: Int,
        val course_resource_total_time: Int,
        val course_resource_watch_time: Int,
        val course_resource_status: Int
)
