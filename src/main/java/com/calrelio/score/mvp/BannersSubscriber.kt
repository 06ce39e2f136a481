/*
 * Delivers the AdvertiseBody from the reply's data to getBannersSuccess.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class BannersSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<AdvertiseBody>>(view) {

    override fun onSuccess(data: BaseResponseBean<AdvertiseBody>) {
        presenter.mView.getBannersSuccess(data.data)
    }

    /**
     * Banner failures use getBannersFailed instead of requestFailed, keeping them apart from other
     * request errors.
     */
    override fun onFailure(code: Int, message: String) {
        presenter.mView.getBannersFailed(message)
    }

}
