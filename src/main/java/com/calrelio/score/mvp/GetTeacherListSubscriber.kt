/*
 * Forwards the TeachersBean list to getTeacherListSuccess on presenter.mView and sends failure
 * messages to requestFailed, ignoring the code parameter.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetTeacherListSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<MutableList<TeachersBean>>>(view) {

    override fun onSuccess(data: BaseResponseBean<MutableList<TeachersBean>>) {
        presenter.mView.getTeacherListSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
