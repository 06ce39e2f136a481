/*
 * Request body for submitverifystring: the mobile, a nonce, an Int time and a sign.
 */
package com.calrelio.score.mvp

data class VerifyStringParam(
        val mobile: String,
        val nonce: String,
        val time: Int,
        val sign: String
)
