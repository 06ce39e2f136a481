/*
 * Holds only an access_token string; no expiry or other token fields are kept.
 */
package com.calrelio.score.mvp

data class BaiduTokenBean(val access_token: String)
