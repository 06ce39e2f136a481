/*
 * Turns each FragmentRequestContract request into an RxJava call whose outcome reaches the
 * attached fragment view. Every method takes the same path: the retrofitHelper call is built,
 * rxSchedulerHelper() is composed in, subscribeWith receives a new subscriber holding this
 * presenter and mView, and the result goes to addSubscribe. Because mView is read when each
 * subscriber is built, a view must be attached through attachView before any request. None of
 * these methods touch the response themselves; each result is unpacked only by the matching
 * subscriber.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.RetrofitHelper
import com.calrelio.score.retrofit.RxPresenter
import com.calrelio.score.rx.rxSchedulerHelper

import javax.inject.Inject

/**
 * Presenter behind FragmentRequestContract, built like BasicRequestPresenter: each method builds
 * the call on retrofitHelper, applies rxSchedulerHelper() and subscribes with the subscriber named
 * after the call, which reports to the fragment.
 */
class FragmentRequestPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<FragmentRequestContract.View>(), FragmentRequestContract.Presenter<FragmentRequestContract.View> {

    override fun getCourselist(membertoken: String, param: MainCourseParam) {
        // subscribeWith hands back the same subscriber it was given, and that object is what
        // addSubscribe receives. Each call creates a fresh subscriber, so repeated requests each
        // report separately.
        val subscribe = retrofitHelper.getCourselist(membertoken,param).compose(rxSchedulerHelper()).subscribeWith(GetCourselistFragmentSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    /**
     * Only the token is sent, with no filter parameter.
     */
    override fun getNoticelist(membertoken: String) {
        val subscribe = retrofitHelper.getNoticelist(membertoken).compose(rxSchedulerHelper()).subscribeWith(GetNoticelistFragmentSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getCourseLearnedList(token: String, param: CourseLearnedParam) {
        // The token goes first and the CourseLearnedParam second, in the order retrofitHelper
        // takes them.
        val subscribe = retrofitHelper.getCourseLearnedList(token,param).compose(rxSchedulerHelper()).subscribeWith(GetCourseLearnedListFragmentSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun checkCourseStatus(membertoken: String) {
        // Its subscriber passes the nullable CrActiveStatusBean to checkCourseStatusSuccess, not
        // to requestSuccess.
        val subscribe = retrofitHelper.checkCourseStatus(membertoken).compose(rxSchedulerHelper()).subscribeWith(CheckCourseStatusFragmentSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getMineUserInfo(membertoken: String) {
        // MainMineFragment calls this from showUser, and only when a token exists.
        val subscribe = retrofitHelper.getMineUserInfo(membertoken).compose(rxSchedulerHelper()).subscribeWith(GetMineUserInfoFragmentSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getUserActiveCourse(token: String) {
        val subscribe = retrofitHelper.getUserActiveCourse(token).compose(rxSchedulerHelper()).subscribeWith(GetUserActiveCourseFragmentSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun cancelCollect(token: String, param: CancelCollectParam) {
        // Both collect calls report requestSuccess with the server's msg and not a payload. The
        // view therefore cannot tell add from cancel by the callback alone.
        val subscribe = retrofitHelper.cancelCollect(token,param).compose(rxSchedulerHelper()).subscribeWith(CancelCollectFragmentSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun addToCollect(token: String, param: AddCollectParam) {
        val subscribe = retrofitHelper.addToCollect(token,param).compose(rxSchedulerHelper()).subscribeWith(AddToCollectFragmentSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getMessageCount(token: String) {
        val subscribe = retrofitHelper.getMessageCount(token).compose(rxSchedulerHelper()).subscribeWith(GetMessageCountFragmentSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    /**
     * The only request here that takes no arguments and sends no token.
     */
    override fun getBanners() {
        val subscribe = retrofitHelper.getBanners().compose(rxSchedulerHelper()).subscribeWith(GetBannersFragmentSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getStudentTimeList(token: String) {
        val subscribe = retrofitHelper.getStudentTimeList(token).compose(rxSchedulerHelper()).subscribeWith(GetStudentTimeListFragmentSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getPersonInfo(membertoken: String) {
        // The member token is the only argument, as with getMineUserInfo.
        val subscribe = retrofitHelper.getPersonInfo(membertoken).compose(rxSchedulerHelper()).subscribeWith(GetPersonInfoFragmentSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getTestPaperList(token: String, param: TestPaperParam) {
        // The paper list and the review list below take different param types but share the
        // token-first order.
        val subscribe = retrofitHelper.getTestPaperList(token,param).compose(rxSchedulerHelper()).subscribeWith(GetTestPaperListFragmentSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getTestPaperReviewList(token: String, param: TestExamQuestionParam) {
        val subscribe = retrofitHelper.getTestPaperReviewList(token,param).compose(rxSchedulerHelper()).subscribeWith(GetTestPaperReviewListFragmentSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun studentTestSubject(membertoken: String) {
        // Named after a member token like getMineUserInfo; the result goes through
        // StudentTestSubjectFragmentSubscriber.
        val subscribe = retrofitHelper.studentTestSubject(membertoken).compose(rxSchedulerHelper()).subscribeWith(StudentTestSubjectFragmentSubscriber(this, mView))
        addSubscribe(subscribe)
    }

}
