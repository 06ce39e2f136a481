/*
 * Forwards the message-list payload to the presenter's view through getMessageListSuccess. On
 * failure only the message text reaches requestFailed; the code argument is ignored.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetMessageListSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<MutableList<MessageItemBean>>>(view) {

    override fun onSuccess(data: BaseResponseBean<MutableList<MessageItemBean>>) {
        presenter.mView.getMessageListSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
