package com.calrelio.score.retrofit

import com.calrelio.score.mvp.BaseContract
import com.calrelio.score.mvp.BaseResponseBean
import io.reactivex.subscribers.ResourceSubscriber

/**
 * Splits a BaseResponseBean response into onSuccess (code 200) and onFailure (any other code, or
 * -1 for a network or parse error).
 */
abstract class BaseSubscriber<T>(protected val view: BaseContract.BaseView) : ResourceSubscriber<T>() {

    override fun onNext(t: T) {
        val response = t as BaseResponseBean<*>
        if (response.code == 200) {
            onSuccess(t)
        } else {
            onFailure(response.code, response.msg ?: "")
        }
    }

    override fun onError(t: Throwable) {
        onFailure(-1, t.message ?: "")
    }

    override fun onComplete() {
    }

    abstract fun onSuccess(data: T)

    abstract fun onFailure(code: Int, message: String)
}
