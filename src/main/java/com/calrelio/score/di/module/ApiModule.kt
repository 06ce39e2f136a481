/*
 * Builds the network stack once per application: a plain Retrofit.Builder and a default
 * OkHttpClient feed the @AppUrl Retrofit, which creates the AppService proxy that RetrofitHelper
 * wraps. Each binding is @Singleton, so AppComponent hands out one shared RetrofitHelper.
 */
package com.calrelio.score.di.module

import com.calrelio.score.BaseApplication
import com.calrelio.score.R
import com.calrelio.score.di.qualifier.AppUrl
import com.calrelio.score.retrofit.AppService
import com.calrelio.score.retrofit.RetrofitHelper

import dagger.Module
import dagger.Provides

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import javax.inject.Singleton

/**
 * Network bindings. The base URL is the string resource backend_root.
 */
@Module
class ApiModule {

    @Singleton
    @Provides
    fun provideRetrofitBuilder(): Retrofit.Builder {
        return Retrofit.Builder()
    }

    @Singleton
    @Provides
    fun provideOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder().build()
    }

    @Singleton
    @Provides
    @AppUrl
    fun provideAppRetrofit(builder: Retrofit.Builder, client: OkHttpClient): Retrofit {
        // The base URL is read from the running BaseApplication, so that instance must exist
        // before this is first provided; Gson converts bodies, and the RxJava2 adapter lets
        // service methods return Rx types.
        return builder
                .baseUrl(BaseApplication.getInstance().getString(R.string.backend_root))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }

    @Singleton
    @Provides
    fun provideAppService(@AppUrl retrofit: Retrofit): AppService {
        return retrofit.create(AppService::class.java)
    }

    @Singleton
    @Provides
    fun provideRetrofitHelper(appService: AppService): RetrofitHelper {
        return RetrofitHelper(appService)
    }

}
