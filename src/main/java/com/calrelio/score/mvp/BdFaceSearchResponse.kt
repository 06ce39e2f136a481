/*
 * Wraps the SearchFaceResult of a face search, which is null when absent.
 */
package com.calrelio.score.mvp

data class BdFaceSearchResponse(
        val result: SearchFaceResult?
)
