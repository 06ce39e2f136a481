/*
 * Factory that builds the module's RetrofitHelper from an AppService provider and rejects a null
 * result. The app component wraps it in DoubleCheck so the helper is built only once.
 */
package com.calrelio.score.di.module;

import com.calrelio.score.retrofit.AppService;
import com.calrelio.score.retrofit.RetrofitHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideRetrofitHelperFactory implements Factory<RetrofitHelper> {
  private final ApiModule module;

  private final Provider<AppService> appServiceProvider;

  public ApiModule_ProvideRetrofitHelperFactory(ApiModule module,
      Provider<AppService> appServiceProvider) {
    this.module = module;
    this.appServiceProvider = appServiceProvider;
  }

  @Override
  public RetrofitHelper get() {
    // Each get resolves AppService first, which in the app component also resolves Retrofit and
    // its inputs.
    return provideRetrofitHelper(module, appServiceProvider.get());
  }

  public static ApiModule_ProvideRetrofitHelperFactory create(ApiModule module,
      Provider<AppService> appServiceProvider) {
    return new ApiModule_ProvideRetrofitHelperFactory(module, appServiceProvider);
  }

  public static RetrofitHelper provideRetrofitHelper(ApiModule instance, AppService appService) {
    // A null from provideRetrofitHelper throws here, so components and presenters never receive a
    // null helper.
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofitHelper(appService));
  }
}
