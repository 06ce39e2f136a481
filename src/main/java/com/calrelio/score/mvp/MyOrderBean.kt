/*
 * Describes one entry of the order list: nine string fields, with money and add_time kept as
 * strings, plus an integer pay_status. It is Serializable for Java serialization.
 */
package com.calrelio.score.mvp

import java.io.Serializable

data class MyOrderBean(
        val orderid: String,
        val money: String,
        val course_name: String,
        val course_brief: String,
        val course_pic: String,
        val address: String,
        val name: String,
        val mobile: String,
        val add_time: String,
        val pay_status: Int
) : Serializable
