/*
 * Holds an agreement's id and its content text as two immutable strings.
 */
package com.calrelio.score.mvp

data class AgreementBean(val id :String,val content:String)
