/*
 * Holds the SubmitExamParam fields plus a nullable rightIDs string; examScore stays a string.
 */
package com.calrelio.score.mvp

data class SubmitTestQuestionParam(
        val exam_id: String,
        val examScore: String,
        val wrongIDs: String?,
        val rightIDs: String?
)
