/*
 * Base activity that builds a Dagger ActivityComponent from the application's AppComponent, lets
 * subclasses inject and set up their presenter before creation, and detaches that presenter on
 * destroy.
 */
package com.calrelio.score

import android.os.Bundle

import com.calrelio.score.di.component.ActivityComponent
import com.calrelio.score.di.component.DaggerActivityComponent
import com.calrelio.score.di.module.ActivityModule
import com.calrelio.score.mvp.BaseContract

import javax.inject.Inject

/**
 * 注入初始化的基类Activity
 */
abstract class BaseInjectActivity<T : BaseContract.BasePresenter<*>> : BaseActivity(), BaseContract.BaseView {
    //子类必须使用Inject
    @Inject
    lateinit var mPresenter: T

    private var browserCore = ""
    //通过activity获取module
    protected val activityModule: ActivityModule
        get() = ActivityModule(this)

    /**
     * Each read builds a new component, so scoped instances are not shared between reads.
     */
    val activityComponent: ActivityComponent
        get() = DaggerActivityComponent.builder()
                .appComponent(BaseApplication.instance.appComponent)
                .activityModule(activityModule)
                .build()

    /**
     * Injection runs before super.onCreate, so mPresenter is set before the base class's creation
     * work begins.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initInject()
        initPresenter()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    //注入初始化
    protected abstract fun initInject()

    protected abstract fun initPresenter()

}
