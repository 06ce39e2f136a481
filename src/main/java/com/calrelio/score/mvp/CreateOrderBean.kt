/*
 * Holds the orderid of a created order as a string.
 */
package com.calrelio.score.mvp

data class CreateOrderBean(
        val orderid: String
)
