/*
 * Hands the TestPaper list to getTestPaperListSuccess on the BasicRequestPresenter view, and
 * failures report only their message via requestFailed.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetTestPaperListSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<MutableList<TestPaper>>>(view) {

    override fun onSuccess(data: BaseResponseBean<MutableList<TestPaper>>) {
        presenter.mView.getTestPaperListSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
