/*
 * Reports the response's msg text to keepScreenStatusSuccess and failure messages to the dedicated
 * keepScreenStatusFailed. The data payload is never read.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class KeepScreenStatusSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<String>>(view) {

    override fun onSuccess(data: BaseResponseBean<String>) {
        presenter.mView.keepScreenStatusSuccess(data.msg)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.keepScreenStatusFailed(message)
    }

}
