/*
 * Names the course and course resource whose collection is cancelled.
 */
package com.calrelio.score.mvp

data class CancelCollectParam(
        val course_id: String,
        val course_resource_id: String
)
