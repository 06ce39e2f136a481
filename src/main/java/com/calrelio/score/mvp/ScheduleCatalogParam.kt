/*
 * Holds one exam_id string as the request parameter.
 */
package com.calrelio.score.mvp

data class ScheduleCatalogParam(
        val exam_id: String
)
