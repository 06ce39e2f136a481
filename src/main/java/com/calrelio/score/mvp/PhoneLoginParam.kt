/*
 * Holds the login request parameters: mobile and code, both non-null strings.
 */
package com.calrelio.score.mvp

data class PhoneLoginParam(
        val mobile: String,
        val code: String
)
