/*
 * Carries a single status string as the request parameter.
 */
package com.calrelio.score.mvp

data class SubmitLogParam(
        val status: String
)
