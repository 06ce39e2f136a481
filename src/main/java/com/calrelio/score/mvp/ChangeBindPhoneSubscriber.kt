/*
 * Sends the bind-phone change reply to the view's shared callbacks: msg on success, and only the
 * failure message on error.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class ChangeBindPhoneSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<String>>(view) {

    override fun onSuccess(data: BaseResponseBean<String>) {
        presenter.mView.requestSuccess(data.msg)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
