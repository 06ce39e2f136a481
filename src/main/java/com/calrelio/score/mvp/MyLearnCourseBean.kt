/*
 * Describes a Serializable course entry with five string fields and an integer course_status;
 * OtherRecordBean carries a list of these.
 */
package com.calrelio.score.mvp

import java.io.Serializable

data class MyLearnCourseBean(
        val course_id: String,
        val coursename: String,
        val brief_title: String,
        val course_resource_title: String,
        val pic_url: String,
        val course_status: Int
) : Serializable
