/*
 * Request body for submit3timesscore: a subject_id, with the scores sent as one String.
 */
package com.calrelio.score.mvp

data class ThreeTimesParam(
        val subject_id: String,
        val scores: String
)
