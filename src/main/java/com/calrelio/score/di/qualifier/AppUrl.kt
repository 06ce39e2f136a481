package com.calrelio.score.di.qualifier

import javax.inject.Qualifier

/**
 * 区分请求的Url类型
 */
@Qualifier
@kotlin.annotation.MustBeDocumented
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
annotation class AppUrl
