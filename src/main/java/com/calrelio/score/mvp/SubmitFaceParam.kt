/*
 * Holds request parameters that pair a log_id with a face_token string.
 */
package com.calrelio.score.mvp

data class SubmitFaceParam(
        val log_id: String,
        val face_token: String
)
