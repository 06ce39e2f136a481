/*
 * One course from getuseractivecourse, where checked is the only mutable field.
 */
package com.calrelio.score.mvp

data class UserActiveCourseBean(
        val course_id: String,
        val course_name: String,
        val pic_url: String,
        var checked: Boolean
)
