/*
 * Holds a resource title, sort_order as a string, and integer watch_time and watched_time.
 */
package com.calrelio.score.mvp

data class OtherLearnCourseBean(
        val course_resource_title: String,
        val sort_order: String,
        val watch_time: Int,
        val watched_time: Int
)
