/*
 * One exam's id, name and integer isks flag.
 */
package com.calrelio.score.mvp

data class ExamSubjectlistBean(
        val exam_id: String,
        val exam_name: String,
        val isks: Int
)
