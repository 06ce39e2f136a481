/*
 * Forwards the reply's data, a MutableList of Province, unchanged to getAreaListSuccess.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class AreaListSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<MutableList<Province>>>(view) {

    override fun onSuccess(data: BaseResponseBean<MutableList<Province>>) {
        presenter.mView.getAreaListSuccess(data.data)
    }

    /**
     * The error code is discarded, and only the message goes to the view.
     */
    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
