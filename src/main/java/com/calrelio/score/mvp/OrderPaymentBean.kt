/*
 * Holds one orderid string, which OrderPaySubscriber passes on to the view.
 */
package com.calrelio.score.mvp

data class OrderPaymentBean(
        val orderid: String
)
