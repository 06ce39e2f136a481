/*
 * Describes one match: a user_id string paired with a Double score.
 */
package com.calrelio.score.mvp

data class SearchFaceBean(
        val user_id: String,
        val score: Double
)
