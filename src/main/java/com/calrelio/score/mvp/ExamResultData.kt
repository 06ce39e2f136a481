/*
 * A Serializable exam result with score and times as strings; only wrongIDs may be null.
 */
package com.calrelio.score.mvp

import java.io.Serializable

data class ExamResultData(
        val exam_id: String,
        val examScore: String,
        val wrongIDs: String?,
        val exam_cate_name: String,
        val finish_time: String,
        val calcu_time: String
) : Serializable
