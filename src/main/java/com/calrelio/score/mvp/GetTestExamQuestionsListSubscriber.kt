/*
 * Delivers the ExamSubjectBean list to getTestExamQuestionsListSuccess.
 * GetWrongExamSubjectListSubscriber receives the same payload type but targets a different
 * callback. Failures report their message to requestFailed.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetTestExamQuestionsListSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<MutableList<ExamSubjectBean>>>(view) {

    override fun onSuccess(data: BaseResponseBean<MutableList<ExamSubjectBean>>) {
        presenter.mView.getTestExamQuestionsListSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
