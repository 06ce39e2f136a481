/*
 * Dagger module that binds the Activity passed to its constructor, one instance per activity
 * scope.
 */
package com.calrelio.score.di.module

import android.app.Activity

import com.calrelio.score.di.scope.ActivityScope

import dagger.Module
import dagger.Provides

@Module
class ActivityModule(private val activity: Activity) {

    @ActivityScope
    @Provides
    fun provideActivity(): Activity {
        return activity
    }

}
