/*
 * Scope keeping annotated bindings single within one FragmentComponent instance.
 */
package com.calrelio.score.di.scope

import javax.inject.Scope

@Scope
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScope
