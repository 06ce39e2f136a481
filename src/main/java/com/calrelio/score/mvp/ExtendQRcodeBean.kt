/*
 * Wraps one QR code string in an immutable data value with value-based equality.
 */
package com.calrelio.score.mvp

data class ExtendQRcodeBean (val qr_code:String)
