/*
 * Pairs an integer type with a QR code string in one immutable value.
 */
package com.calrelio.score.mvp

data class ExtendQRcodeParam (val type:Int,val qr_code:String)
