/*
 * Holds one integer count, which GetMessageCountFragmentSubscriber delivers to the view.
 */
package com.calrelio.score.mvp

data class MessageCountBean(
        val count: Int
)
