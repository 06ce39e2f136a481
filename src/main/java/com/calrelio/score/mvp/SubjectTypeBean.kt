/*
 * Holds a classify_name, a non-null CourseSubjectBean list, and isShow, which defaults to false.
 */
package com.calrelio.score.mvp

data class SubjectTypeBean(
        val classify_name: String,
        val course: MutableList<CourseSubjectBean>,
        var isShow: Boolean = false
)
