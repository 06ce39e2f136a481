/*
 * Holds the submission parameters: exam_id, examScore as a string, and a nullable wrongIDs.
 */
package com.calrelio.score.mvp

data class SubmitExamParam(
        val exam_id: String,
        val examScore: String,
        val wrongIDs: String?
)
