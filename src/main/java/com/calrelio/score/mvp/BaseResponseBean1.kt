package com.calrelio.score.mvp

data class BaseResponseBean1(
        val data: BaiduTokenBean?
)
