/*
 * Reports the face agreement through getUserAgreementSuccess, so that view callback must also
 * handle this AgreementBean.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetFaceAgreementSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<AgreementBean>>(view) {

    override fun onSuccess(data: BaseResponseBean<AgreementBean>) {
        presenter.mView.getUserAgreementSuccess(data.data)
    }

    /**
     * Failures reach requestFailed with the message only.
     */
    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
