/*
 * Carries the exam_id whose questions are requested.
 */
package com.calrelio.score.mvp

data class ExamSubjectParam(
        val exam_id: String
)
