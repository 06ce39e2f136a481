/*
 * Holds course and resource ids with integer watch, status, view and total-time values; every
 * field is a var, so one instance can be updated in place before use.
 */
package com.calrelio.score.mvp

data class AddRecordParam(
        var course_id: String,
        var course_resource_id: String,
        var course_resource_watch_time: Int,
        var course_resource_status: Int,
        var course_resource_view_time: Int,
        var course_resource_total_time: Int,
        var isdetail: Int
)
