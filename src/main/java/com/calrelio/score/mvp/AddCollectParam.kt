/*
 * Groups course and resource ids with the resource title and an integer time.
 */
package com.calrelio.score.mvp

data class AddCollectParam(
        val course_id: String,
        val course_resource_id: String,
        val course_resource_title: String,
        val course_resource_time: Int
)
