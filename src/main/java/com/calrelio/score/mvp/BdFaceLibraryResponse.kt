/*
 * A log_id and a BdFaceBean result, which is null when absent.
 */
package com.calrelio.score.mvp

data class BdFaceLibraryResponse(
        val log_id: String,
        val result: BdFaceBean?
)
