/*
 * Dagger module exposing the application as its Context, unscoped, so the module is asked each
 * time.
 */
package com.calrelio.score.di.module

import android.content.Context

import com.calrelio.score.BaseApplication

import dagger.Module
import dagger.Provides

@Module
class AppModule(private val application: BaseApplication) {

    @Provides
    fun provideContext(): Context {
        return application
    }

}
