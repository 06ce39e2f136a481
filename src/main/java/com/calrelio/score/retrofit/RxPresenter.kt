package com.calrelio.score.retrofit

import com.calrelio.score.mvp.BaseContract
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of the presenters: holds the attached view and the running requests, which detachView
 * disposes.
 */
open class RxPresenter<V : Any> : BaseContract.BasePresenter<V> {

    lateinit var mView: V

    private val compositeDisposable = CompositeDisposable()

    override fun attachView(view: V) {
        mView = view
    }

    override fun detachView() {
        compositeDisposable.clear()
    }

    fun addSubscribe(subscription: Disposable) {
        compositeDisposable.add(subscription)
    }
}
