/*
 * Relays the list of StudentTimeBean entries, each a nickname and a watch_time, to the fragment
 * view's getStudentTimeListSuccess. On failure the message alone goes to requestFailed.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetStudentTimeListFragmentSubscriber(private val presenter: FragmentRequestPresenter, view: FragmentRequestContract.View) : BaseSubscriber<BaseResponseBean<MutableList<StudentTimeBean>>>(view) {

    override fun onSuccess(data: BaseResponseBean<MutableList<StudentTimeBean>>) {
        presenter.mView.getStudentTimeListSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
