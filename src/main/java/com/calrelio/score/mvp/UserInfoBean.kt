/*
 * Profile returned by getmineuserinfo, with four non-null String fields.
 */
package com.calrelio.score.mvp

data class UserInfoBean(
        val nickname: String,
        val avatar: String,
        val mobile: String,
        val stu_no: String
)
