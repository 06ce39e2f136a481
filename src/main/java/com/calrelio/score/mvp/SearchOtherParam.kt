/*
 * Carries one student_id string as the request parameter.
 */
package com.calrelio.score.mvp

data class SearchOtherParam(
        val student_id: String
)
