/*
 * Forwards the SubmitTestExamResult payload, two nullable tag lists, to submitTestExamSuccess.
 * Failure messages reach requestFailed.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class SubmitTestExamSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<SubmitTestExamResult>>(view) {

    override fun onSuccess(data: BaseResponseBean<SubmitTestExamResult>) {
        presenter.mView.submitTestExamSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
