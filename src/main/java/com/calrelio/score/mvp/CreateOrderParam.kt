/*
 * Carries the course_id that an order is created for.
 */
package com.calrelio.score.mvp

data class CreateOrderParam(
        val course_id: String
)
