/*
 * Routes the ConsultRecordData list returned by the request to getPsychologyListSuccess and routes
 * failure messages to requestFailed. The failure code is discarded, so the view never sees it.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetPsychologyListSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<MutableList<ConsultRecordData>>>(view) {

    override fun onSuccess(data: BaseResponseBean<MutableList<ConsultRecordData>>) {
        presenter.mView.getPsychologyListSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
