/*
 * Carries five nullable strings, openid, nickname, headimgurl, sex and unionid, any of which may
 * be null.
 */
package com.calrelio.score.mvp

data class LoginParam(
        val openid: String?,
        val nickname: String?,
        val headimgurl: String?,
        val sex: String?,
        val unionid: String?
)
