/*
 * Request body for getverifycode, carrying only the mobile number.
 */
package com.calrelio.score.mvp

data class VerifyCodeParam(
        val mobile: String
)
