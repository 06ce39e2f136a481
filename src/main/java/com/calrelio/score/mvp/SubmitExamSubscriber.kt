/*
 * Passes the SubmitExamResult payload, a result string and an optional question list, to
 * submitExamResultSuccess. Failures forward their message to requestFailed.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class SubmitExamSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<SubmitExamResult>>(view) {

    override fun onSuccess(data: BaseResponseBean<SubmitExamResult>) {
        presenter.mView.submitExamResultSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
