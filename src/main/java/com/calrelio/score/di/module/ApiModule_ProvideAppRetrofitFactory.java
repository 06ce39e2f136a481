/*
 * Dagger factory for the @AppUrl Retrofit: it holds the module plus providers for the builder and
 * client, and feeds their results to ApiModule.provideAppRetrofit.
 */
package com.calrelio.score.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Nothing is cached here. Every get() resolves the builder and client providers, then asks the
 * module to build a Retrofit again.
 */
public final class ApiModule_ProvideAppRetrofitFactory implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<OkHttpClient> clientProvider;

  public ApiModule_ProvideAppRetrofitFactory(ApiModule module,
      Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // The builder is fetched before the client; each get() pulls fresh values from both providers,
    // so any sharing depends on how those providers were wrapped.
    return provideAppRetrofit(module, builderProvider.get(), clientProvider.get());
  }

  public static ApiModule_ProvideAppRetrofitFactory create(ApiModule module,
      Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider) {
    return new ApiModule_ProvideAppRetrofitFactory(module, builderProvider, clientProvider);
  }

  public static Retrofit provideAppRetrofit(ApiModule instance, Retrofit.Builder builder,
      OkHttpClient client) {
    // A null Retrofit from the module makes checkNotNullFromProvides throw a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideAppRetrofit(builder, client));
  }
}
