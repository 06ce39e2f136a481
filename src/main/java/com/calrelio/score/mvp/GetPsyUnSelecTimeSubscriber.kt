/*
 * Passes the list of ConsultUnSelecTime entries from the response to getPsyUnSelecTimeSuccess on
 * the presenter's view. A failed request reports just its message through requestFailed.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetPsyUnSelecTimeSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<MutableList<ConsultUnSelecTime>>>(view) {

    override fun onSuccess(data: BaseResponseBean<MutableList<ConsultUnSelecTime>>) {
        presenter.mView.getPsyUnSelecTimeSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
