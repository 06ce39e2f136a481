/*
 * Dagger factory that returns the Activity held by an ActivityModule; both get() and the static
 * provideActivity route through the module's own provider method.
 */
package com.calrelio.score.di.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Nothing is cached here; DaggerActivityComponent wraps this factory in DoubleCheck for the
 * activity scope.
 */
public final class ActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final ActivityModule module;

  public ActivityModule_ProvideActivityFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return provideActivity(module);
  }

  public static ActivityModule_ProvideActivityFactory create(ActivityModule module) {
    return new ActivityModule_ProvideActivityFactory(module);
  }

  public static Activity provideActivity(ActivityModule instance) {
    // checkNotNullFromProvides throws a NullPointerException if the module's method returns null,
    // so callers never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideActivity());
  }
}
