/*
 * Reports the response's msg text, not its data, to the generic requestSuccess callback, and
 * failure messages to requestFailed.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class Submit3TimesScoreSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<String>>(view) {

    override fun onSuccess(data: BaseResponseBean<String>) {
        presenter.mView.requestSuccess(data.msg)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
