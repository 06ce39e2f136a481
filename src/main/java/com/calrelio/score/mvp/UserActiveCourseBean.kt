package com.calrelio.score.mvp

data class UserActiveCourseBean(
        val course_id: String,
        val pic_url: String,
        val checked: Boolean
)
