package com.calrelio.score.mvp

data class BaseResponseBean3(
        val result: SearchFaceResult?
)
