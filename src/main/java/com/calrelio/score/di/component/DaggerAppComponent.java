/*
 * Dagger-style application component that wires the network stack. The builder requires an
 * AppModule and falls back to a default ApiModule. initialize chains cached providers: the
 * Retrofit builder and OkHttpClient feed the Retrofit instance, which feeds AppService, which
 * feeds RetrofitHelper. Nothing is created until getRetrofitHelper is first called. Later calls
 * reuse the same helper, and child components reach it through this component.
 */
package com.calrelio.score.di.component;

import android.content.Context;

import com.calrelio.score.di.module.ApiModule;
import com.calrelio.score.di.module.ApiModule_ProvideAppRetrofitFactory;
import com.calrelio.score.di.module.ApiModule_ProvideAppServiceFactory;
import com.calrelio.score.di.module.ApiModule_ProvideOkHttpClientFactory;
import com.calrelio.score.di.module.ApiModule_ProvideRetrofitBuilderFactory;
import com.calrelio.score.di.module.ApiModule_ProvideRetrofitHelperFactory;
import com.calrelio.score.di.module.AppModule;
import com.calrelio.score.di.module.AppModule_ProvideContextFactory;
import com.calrelio.score.retrofit.AppService;
import com.calrelio.score.retrofit.RetrofitHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent {
  private DaggerAppComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppModule appModule;

    private ApiModule apiModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // apiModule is optional: when the setter was never called, a no-argument ApiModule is used,
      // while a missing appModule still fails above.
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      return new AppComponentImpl(appModule, apiModule);
    }
  }

  private static final class AppComponentImpl implements AppComponent {
    private final AppModule appModule;

    private final AppComponentImpl appComponentImpl = this;

    private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<Retrofit> provideAppRetrofitProvider;

    private Provider<AppService> provideAppServiceProvider;

    private Provider<RetrofitHelper> provideRetrofitHelperProvider;

    private AppComponentImpl(AppModule appModuleParam, ApiModule apiModuleParam) {
      this.appModule = appModuleParam;
      initialize(appModuleParam, apiModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final AppModule appModuleParam, final ApiModule apiModuleParam) {
      // Order matters: each factory captures provider fields as they are when it is created, so a
      // provider must be assigned before any line that passes it on, or the later factory would
      // hold null.
      this.provideRetrofitBuilderProvider = DoubleCheck.provider(ApiModule_ProvideRetrofitBuilderFactory.create(apiModuleParam));
      this.provideOkHttpClientProvider = DoubleCheck.provider(ApiModule_ProvideOkHttpClientFactory.create(apiModuleParam));
      // Retrofit is built from the cached builder and client; with DoubleCheck, all three are
      // created at most once per component.
      this.provideAppRetrofitProvider = DoubleCheck.provider(ApiModule_ProvideAppRetrofitFactory.create(apiModuleParam, provideRetrofitBuilderProvider, provideOkHttpClientProvider));
      this.provideAppServiceProvider = DoubleCheck.provider(ApiModule_ProvideAppServiceFactory.create(apiModuleParam, provideAppRetrofitProvider));
      // End of the chain; resolving it first resolves AppService, then Retrofit, then the builder
      // and client.
      this.provideRetrofitHelperProvider = DoubleCheck.provider(ApiModule_ProvideRetrofitHelperFactory.create(apiModuleParam, provideAppServiceProvider));
    }

    @Override
    public Context getContext() {
      // Not cached: the module is asked for the Context on every call.
      return AppModule_ProvideContextFactory.provideContext(appModule);
    }

    @Override
    public RetrofitHelper getRetrofitHelper() {
      // The first call builds the whole stack lazily; later calls return that same RetrofitHelper.
      return provideRetrofitHelperProvider.get();
    }
  }
}
