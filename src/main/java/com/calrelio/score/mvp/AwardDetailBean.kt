/*
 * Holds four immutable Int fields, including an Int iscoupon rather than a Boolean.
 */
package com.calrelio.score.mvp

data class AwardDetailBean(val iscoupon:Int,val status: Int, val day:Int,val coupon:Int)
