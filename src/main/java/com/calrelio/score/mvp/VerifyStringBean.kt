/*
 * Result of getverifystring, which holds a single nonce String.
 */
package com.calrelio.score.mvp

data class VerifyStringBean(
        val nonce: String
)
