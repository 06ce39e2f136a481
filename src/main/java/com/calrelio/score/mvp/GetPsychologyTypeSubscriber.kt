/*
 * Relays the ConsultTypeData list to the view's getPsychologyTypeSuccess callback, while onFailure
 * forwards only the message to requestFailed, so the view cannot branch on the code.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetPsychologyTypeSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<MutableList<ConsultTypeData>>>(view) {

    override fun onSuccess(data: BaseResponseBean<MutableList<ConsultTypeData>>) {
        presenter.mView.getPsychologyTypeSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
