package com.calrelio.score.mvp

data class BaseResponseBean2(
        val log_id: String,
        val result: BdFaceBean?
)
