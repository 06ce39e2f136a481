/*
 * Passes the TestPaper list to the fragment view's getTestPaperListSuccess. It routes the same way
 * as GetTestPaperListSubscriber but is bound to FragmentRequestPresenter and its contract view.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetTestPaperListFragmentSubscriber(private val presenter: FragmentRequestPresenter, view: FragmentRequestContract.View) : BaseSubscriber<BaseResponseBean<MutableList<TestPaper>>>(view) {

    override fun onSuccess(data: BaseResponseBean<MutableList<TestPaper>>) {
        presenter.mView.getTestPaperListSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
