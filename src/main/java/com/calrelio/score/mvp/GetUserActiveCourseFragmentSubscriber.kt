/*
 * Relays the UserActiveCourseBean list from a fragment request to getUserActiveCourseSuccess on
 * presenter.mView. Failed requests surface only their message through requestFailed.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetUserActiveCourseFragmentSubscriber(private val presenter: FragmentRequestPresenter, view: FragmentRequestContract.View) : BaseSubscriber<BaseResponseBean<MutableList<UserActiveCourseBean>>>(view) {

    override fun onSuccess(data: BaseResponseBean<MutableList<UserActiveCourseBean>>) {
        presenter.mView.getUserActiveCourseSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
