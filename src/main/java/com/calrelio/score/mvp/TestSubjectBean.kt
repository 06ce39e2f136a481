/*
 * One subject from studenttestsubject; isChecked, defaulting to false, is its only var.
 */
package com.calrelio.score.mvp

data class TestSubjectBean(
        val id: String,
        val name: String,
        val pic_url: String,
        val issubsocore: Int,
        var isChecked: Boolean = false
)
