/*
 * Summary of a course and resource for list rows. Every field except checked_status is read-only,
 * and checked_status defaults to false so a list can toggle selection locally.
 */
package com.calrelio.score.mvp

data class CourseSubjectBean(
        val course_id: String,
        val course_resource_id: String,
        val course_title: String,
        val course_name: String,
        val course_resource_title: String,
        val course_study: String,
        val brief: String,
        val brief_title: String,
        val name1: String,
        val pic_url: String,
        val coursecount: String,
        val course_status: Int,
        val ismain: Int,
        var checked_status: Boolean = false
)
