/*
 * Reports order confirmation through requestSuccess with the reply's msg, and reports failure
 * through requestFailed without the error code.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class ConfirmOrderSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<String>>(view) {

    override fun onSuccess(data: BaseResponseBean<String>) {
        presenter.mView.requestSuccess(data.msg)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
