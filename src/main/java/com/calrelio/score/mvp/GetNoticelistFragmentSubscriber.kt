/*
 * Hands the notice list carried in data.data to the fragment view's getNoticelistSuccess. On
 * failure it passes just the message string to requestFailed and leaves the code unused.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetNoticelistFragmentSubscriber(private val presenter: FragmentRequestPresenter, view: FragmentRequestContract.View) : BaseSubscriber<BaseResponseBean<MutableList<NoticeBean>>>(view) {

    override fun onSuccess(data: BaseResponseBean<MutableList<NoticeBean>>) {
        presenter.mView.getNoticelistSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
