/*
 * Routes the same way as the fragment variant, for BasicRequestPresenter: TestPaperReviewData goes
 * to getTestPaperReviewListSuccess, failure messages go to requestFailed, and the code parameter
 * is dropped.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetTestPaperReviewListSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<TestPaperReviewData>>(view) {

    override fun onSuccess(data: BaseResponseBean<TestPaperReviewData>) {
        presenter.mView.getTestPaperReviewListSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
