/*
 * Passes the UserBean payload to phoneLoginSuccess, the counterpart of LoginSubscriber's
 * loginSuccess, and forwards failure messages to requestFailed.
 */
package com.calrelio.score.mvp

import com.calrelio.score.bean.UserBean
import com.calrelio.score.retrofit.BaseSubscriber

class PhoneLoginSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<UserBean>>(view) {

    override fun onSuccess(data: BaseResponseBean<UserBean>) {
        presenter.mView.phoneLoginSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
