/*
 * Bundles feedback content text and an imgs string into one immutable value.
 */
package com.calrelio.score.mvp

data class FeedbackParam (val content:String,val imgs:String)
