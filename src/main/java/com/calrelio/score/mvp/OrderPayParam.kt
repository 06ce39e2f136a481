/*
 * Carries one orderid string as the request parameter.
 */
package com.calrelio.score.mvp

data class OrderPayParam(
        val orderid: String
)
