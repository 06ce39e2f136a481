/*
 * Passes the HappyBean list to getHappyListSuccess, or the failure message to requestFailed.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetHappyListSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<MutableList<HappyBean>>>(view) {

    override fun onSuccess(data: BaseResponseBean<MutableList<HappyBean>>) {
        // The list may be null and is forwarded unchecked.
        presenter.mView.getHappyListSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
