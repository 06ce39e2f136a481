/*
 * Passes the AdvertiseBody payload, which may be null, to getBannersSuccess on success, and the
 * failure message to requestFailed.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetBannersFragmentSubscriber(private val presenter: FragmentRequestPresenter, view: FragmentRequestContract.View) : BaseSubscriber<BaseResponseBean<AdvertiseBody>>(view) {

    override fun onSuccess(data: BaseResponseBean<AdvertiseBody>) {
        presenter.mView.getBannersSuccess(data.data)
    }

    /**
     * The code argument is unused.
     */
    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
