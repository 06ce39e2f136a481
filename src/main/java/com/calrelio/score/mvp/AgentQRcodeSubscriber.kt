/*
 * Passes the ExtendQRcodeBean carried in the reply's data field to getAgentQRcodeSuccess, and
 * drops msg.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class AgentQRcodeSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<ExtendQRcodeBean>>(view) {

    override fun onSuccess(data: BaseResponseBean<ExtendQRcodeBean>) {
        presenter.mView.getAgentQRcodeSuccess(data.data)
    }

    /**
     * Failure takes the shared requestFailed path with only the message.
     */
    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
