/*
 * Handles the payload as the fragment variant does but is bound to BasicRequestPresenter: the
 * payload goes to getPersonInfoSuccess and failures go to the generic requestFailed.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetPersonInfoSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<PersonalInfoBean>>(view) {

    override fun onSuccess(data: BaseResponseBean<PersonalInfoBean>) {
        presenter.mView.getPersonInfoSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
