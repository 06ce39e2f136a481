/*
 * Forwards the TestPaperReviewData payload, passed as one object, to the fragment view's
 * getTestPaperReviewListSuccess, and sends failure messages to requestFailed.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetTestPaperReviewListFragmentSubscriber(private val presenter: FragmentRequestPresenter, view: FragmentRequestContract.View) : BaseSubscriber<BaseResponseBean<TestPaperReviewData>>(view) {

    override fun onSuccess(data: BaseResponseBean<TestPaperReviewData>) {
        presenter.mView.getTestPaperReviewListSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
