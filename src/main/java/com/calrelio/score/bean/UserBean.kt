/*
 * Nullable data holder, all fields null by default; only mobile and log_id can be reassigned.
 */
package com.calrelio.score.bean

data class UserBean(
        val userid: String? = null,
        var mobile: String? = null,
        val nickname: String? = null,
        val avatar: String? = null,
        var log_id: String? = null,
        val membertoken: String? = null,
        val stu_no: String? = null
)
