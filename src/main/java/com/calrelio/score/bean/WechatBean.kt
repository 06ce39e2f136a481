/*
 * Data holder whose five nullable fields all default to null and stay reassignable.
 */
package com.calrelio.score.bean

data class WechatBean(
        var openid: String? = null,
        var wechatNickName: String? = null,
        var headimgurl: String? = null,
        var sex: String? = null,
        var unionid: String? = null
)
