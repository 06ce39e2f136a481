/*
 * Wraps a nullable list of OtherLearnCourseBean entries under the field data.
 */
package com.calrelio.score.mvp

data class OtherDetailBean(
        val data: MutableList<OtherLearnCourseBean>?
)
