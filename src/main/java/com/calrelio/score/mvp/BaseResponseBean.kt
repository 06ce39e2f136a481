package com.calrelio.score.mvp

/**
 * The response of every AppService call: code 200 means success, msg is the server's message and
 * data the payload.
 */
data class BaseResponseBean<T>(
        val code: Int,
        val msg: String?,
        val data: T?
)
