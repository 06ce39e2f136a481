/*
 * Holds four nullable lists: Province entries plus three GradeTypeBean option lists for grade,
 * atschool_times and isatschool.
 */
package com.calrelio.score.mvp

data class StuBaseInfoBean(
        val list: MutableList<Province>?,
        val grade: MutableList<GradeTypeBean>?,
        val atschool_times: MutableList<GradeTypeBean>?,
        val isatschool: MutableList<GradeTypeBean>?
)
