package com.calrelio.score.di.component

import android.content.Context

import com.calrelio.score.di.module.ApiModule
import com.calrelio.score.di.module.AppModule
import com.calrelio.score.retrofit.RetrofitHelper

import dagger.Component

import javax.inject.Singleton

/**
 * App相关注入器: one per application, built in BaseApplication.onCreate
 */
@Singleton
@Component(modules = [AppModule::class, ApiModule::class])
interface AppComponent {

    /**
     * Provision methods that ActivityComponent and FragmentComponent read through their
     * dependency on this component.
     */
    fun getContext(): Context

    fun getRetrofitHelper(): RetrofitHelper

}
