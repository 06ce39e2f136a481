/*
 * Mobile number, code and type for binding a phone, all required.
 */
package com.calrelio.score.mvp

data class BindPhoneParam(
        val mobile: String,
        val code: String,
        val type: String
)
