/*
 * Holds an integer days value plus a nullable daylist of SignRecordBean entries.
 */
package com.calrelio.score.mvp

data class SignDetailBean(
        val days: Int,
        val daylist: MutableList<SignRecordBean>?
)
