/*
 * Hands the PlayListData from the reply's data field to getAllPlayListSuccess, while failures
 * reach requestFailed with the message and no code.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class AllPlayListSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<PlayListData>>(view) {

    override fun onSuccess(data: BaseResponseBean<PlayListData>) {
        presenter.mView.getAllPlayListSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
