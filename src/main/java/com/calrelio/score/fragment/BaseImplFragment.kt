package com.calrelio.score.fragment

import com.calrelio.score.BaseInjectFragment
import com.calrelio.score.mvp.FragmentRequestContract
import com.calrelio.score.mvp.FragmentRequestPresenter

/**
 * Base of the tab fragments that talk to the backend: injects a FragmentRequestPresenter and
 * attaches this fragment as its view. A failed request closes the progress dialog and shows the
 * message.
 */
abstract class BaseImplFragment : BaseInjectFragment<FragmentRequestPresenter>(), FragmentRequestContract.View {

    override fun initInject() {
        getFragmentComponent().inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun requestFailed(msg: String?) {
        dismissProgressDialog()
        if (!msg.isNullOrEmpty()) {
            showSToastGravity(msg)
        }
    }

}
