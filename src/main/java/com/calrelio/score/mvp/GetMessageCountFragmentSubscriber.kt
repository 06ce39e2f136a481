/*
 * Relays a message-count response to the fragment view held by the presenter: the payload goes to
 * getMessageCountSuccess, and the failure message goes to requestFailed without the numeric code.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetMessageCountFragmentSubscriber(private val presenter: FragmentRequestPresenter, view: FragmentRequestContract.View) : BaseSubscriber<BaseResponseBean<MessageCountBean>>(view) {

    override fun onSuccess(data: BaseResponseBean<MessageCountBean>) {
        presenter.mView.getMessageCountSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
