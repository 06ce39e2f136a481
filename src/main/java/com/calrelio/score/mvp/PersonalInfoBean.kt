/*
 * Declares all ten fields as nullable strings that default to null, so PersonalInfoBean() with no
 * arguments is valid. The five var fields can be changed after construction.
 */
package com.calrelio.score.mvp

data class PersonalInfoBean(
        val mobile: String? = null,
        val stu_no: String? = null,
        val school_name: String? = null,
        val parent_mobile: String? = null,
        var isatschool: String? = null,
        var atschool_times: String? = null,
        val examtime: String? = null,
        var grade_id: String? = null,
        var province: String? = null,
        var city: String? = null
)
