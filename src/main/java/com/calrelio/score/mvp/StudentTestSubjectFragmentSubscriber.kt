/*
 * Sends the TestSubjectBean list to studentTestSubjectSuccess and failures to the dedicated
 * studentTestSubjectFail. StudentTestSubjectSubscriber instead sends its failures to the generic
 * requestFailed.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class StudentTestSubjectFragmentSubscriber(private val presenter: FragmentRequestPresenter, view: FragmentRequestContract.View) : BaseSubscriber<BaseResponseBean<MutableList<TestSubjectBean>>>(view) {

    override fun onSuccess(data: BaseResponseBean<MutableList<TestSubjectBean>>) {
        presenter.mView.studentTestSubjectSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.studentTestSubjectFail(message)
    }

}
