/*
 * Carries all ids to delete packed into one string.
 */
package com.calrelio.score.mvp

data class DeleteIdsParam(
        val ids: String
)
