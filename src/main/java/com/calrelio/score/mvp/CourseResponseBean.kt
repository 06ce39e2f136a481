/*
 * A category name and pid with a non-null list of SubjectTypeBean entries.
 */
package com.calrelio.score.mvp

data class CourseResponseBean(
        val cate_name: String,
        val pid: String,
        val classify: MutableList<SubjectTypeBean>
)
