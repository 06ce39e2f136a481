/*
 * Factory that turns a Retrofit provider and an ApiModule into the module's AppService, rejecting
 * a null result.
 */
package com.calrelio.score.di.module;

import com.calrelio.score.retrofit.AppService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideAppServiceFactory implements Factory<AppService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideAppServiceFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AppService get() {
    // Retrofit is requested on every get; it is reused only if the given provider caches, as the
    // app component's DoubleCheck wrapper does.
    return provideAppService(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideAppServiceFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideAppServiceFactory(module, retrofitProvider);
  }

  public static AppService provideAppService(ApiModule instance, Retrofit retrofit) {
    // If the module method returns null, this throws instead of handing null to consumers.
    return Preconditions.checkNotNullFromProvides(instance.provideAppService(retrofit));
  }
}
