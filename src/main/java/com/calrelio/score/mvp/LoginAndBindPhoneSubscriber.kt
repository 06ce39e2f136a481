/*
 * Passes the response's msg string, rather than its data, to loginAndBindPhoneSuccess. Failures
 * send their message to requestFailed.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class LoginAndBindPhoneSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<String>>(view) {

    override fun onSuccess(data: BaseResponseBean<String>) {
        presenter.mView.loginAndBindPhoneSuccess(data.msg)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
