/*
 * Passes the user-info payload of a fragment request to presenter.mView.getMineUserInfoSuccess,
 * and failures send only their message to requestFailed. The view argument itself goes to
 * BaseSubscriber.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetMineUserInfoFragmentSubscriber(private val presenter: FragmentRequestPresenter, view: FragmentRequestContract.View) : BaseSubscriber<BaseResponseBean<UserInfoBean>>(view) {

    override fun onSuccess(data: BaseResponseBean<UserInfoBean>) {
        presenter.mView.getMineUserInfoSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
