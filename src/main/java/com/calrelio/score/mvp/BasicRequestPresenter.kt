/*
 * Routes each request from the view to the matching RetrofitHelper call and hands the outcome to a
 * subscriber made only for that request. Every method does the same three steps: it gets the
 * reactive stream from retrofitHelper, applies the transformer from rxSchedulerHelper() with
 * compose, and attaches a new subscriber with subscribeWith. Each subscriber is built with this
 * presenter and the current mView, so results go back to the view through the subscriber and never
 * through a return value. The subscriber that subscribeWith returns is passed to addSubscribe,
 * inherited from RxPresenter, so the base class receives every request this presenter starts.
 * Apart from retrofitHelper and what RxPresenter provides, the methods share no state.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.RetrofitHelper
import com.calrelio.score.retrofit.RxPresenter
import com.calrelio.score.rx.rxSchedulerHelper

import javax.inject.Inject

class BasicRequestPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<BasicRequestContract.View>(), BasicRequestContract.Presenter<BasicRequestContract.View> {

    /**
     * Unlike most methods here, this takes no token, so no member credential is needed to call it.
     * The local named subscribe is the BannersSubscriber itself, because subscribeWith returns the
     * subscriber it is given, and that is what gets handed to addSubscribe.
     */
    override fun getBanners() {
     val subscribe = retrofitHelper.getBanners().compose(rxSchedulerHelper()).subscribeWith(BannersSubscriber(this, mView))
     addSubscribe(subscribe)
    }

    /**
     * The token is forwarded unchanged and nothing here checks it, so retrofitHelper and
     * GetPersonInfoSubscriber decide how an empty or stale token is handled.
     */
    override fun getPersonInfo(token: String) {
        val subscribe = retrofitHelper.getPersonInfo(token).compose(rxSchedulerHelper()).subscribeWith(GetPersonInfoSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    /**
     * Calling this twice starts two separate submissions, each with its own subscriber and each
     * passed to addSubscribe. Nothing in this class drops a repeated call while an earlier one is
     * still running.
     */
    override fun submitPersonInfo(token: String, param: PersonalInfoBean) {
        val subscribe = retrofitHelper.submitPersonInfo(token, param).compose(rxSchedulerHelper()).subscribeWith(SubmitPersonInfoSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    /**
     * mView is read when this method runs and passed into the subscriber at that moment, so the
     * subscriber keeps that value even if the presenter's view changes later.
     */
    override fun getStuBaseInfo(token: String) {
        val subscribe = retrofitHelper.getStuBaseInfo(token).compose(rxSchedulerHelper()).subscribeWith(GetStuBaseInfoSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    /**
     * The method returns at once. The result reaches the view only later, through
     * StudentTestSubjectSubscriber, so a caller must not expect data to be ready when this call
     * returns.
     */
    override fun studentTestSubject(token: String) {
        val subscribe = retrofitHelper.studentTestSubject(token).compose(rxSchedulerHelper()).subscribeWith(StudentTestSubjectSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    /**
     * The TestPaperParam goes through with the token exactly as given. Any filtering or paging it
     * carries is read by retrofitHelper, not here.
     */
    override fun getTestPaperList(token: String, param: TestPaperParam) {
        val subscribe = retrofitHelper.getTestPaperList(token,param).compose(rxSchedulerHelper()).subscribeWith(GetTestPaperListSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    /**
     * getTestPaperReviewList also takes a TestExamQuestionParam, but the two methods use different
     * helper calls and different subscribers, so their results reach the view through separate
     * callbacks.
     */
    override fun getTestExamQuestionsList(token: String, param: TestExamQuestionParam) {
        val subscribe = retrofitHelper.getTestExamQuestionsList(token,param).compose(rxSchedulerHelper()).subscribeWith(GetTestExamQuestionsListSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getPsychologyList(token: String) {
        val subscribe = retrofitHelper.getPsychologyList(token).compose(rxSchedulerHelper()).subscribeWith(GetPsychologyListSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getPsychologyType(token: String) {
        val subscribe = retrofitHelper.getPsychologyType(token).compose(rxSchedulerHelper()).subscribeWith(GetPsychologyTypeSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getPsyUnSelecTime(token: String) {
        val subscribe = retrofitHelper.getPsyUnSelecTime(token).compose(rxSchedulerHelper()).subscribeWith(GetPsyUnSelecTimeSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun submitPsyQuestion(token: String, param: ConsultQuestionParam) {
        val subscribe = retrofitHelper.submitPsyQuestion(token,param).compose(rxSchedulerHelper()).subscribeWith(SubmitPsyQuestionSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getTestPaperReviewList(token: String, param: TestExamQuestionParam) {
        val subscribe = retrofitHelper.getTestPaperReviewList(token,param).compose(rxSchedulerHelper()).subscribeWith(GetTestPaperReviewListSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    /**
     * This is not the same as submitExam further down. It takes a SubmitTestQuestionParam and
     * reports through SubmitTestExamSubscriber, so calling the wrong one sends a different param
     * type to a different helper call.
     */
    override fun submitTestExam(token: String, param: SubmitTestQuestionParam) {
        val subscribe = retrofitHelper.submitTestExam(token,param).compose(rxSchedulerHelper()).subscribeWith(SubmitTestExamSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun submit3TimesScore(token: String, param: ThreeTimesParam) {
        val subscribe = retrofitHelper.submit3TimesScore(token,param).compose(rxSchedulerHelper()).subscribeWith(Submit3TimesScoreSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    /**
     * This is one of the few calls without a token, so it can run with no member signed in.
     * Everything it sends travels in NewVersionParam.
     */
    override fun checkNewVersion(param: NewVersionParam) {
        val subscribe = retrofitHelper.checkNewVersion(param).compose(rxSchedulerHelper()).subscribeWith(CheckNewVersionSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getAwardDetail(token: String) {
        val subscribe = retrofitHelper.getAwardDetail(token).compose(rxSchedulerHelper()).subscribeWith(AwardDetailSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    /**
     * Like the other submissions, nothing here guards against a second call, so two calls make two
     * withdraw requests, and each one reports on its own.
     */
    override fun withdrawAward(token: String,param: WithdrawParam) {
        val subscribe = retrofitHelper.withdrawAward(token,param).compose(rxSchedulerHelper()).subscribeWith(WithdrawAwardSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getWithDrawCashList(token: String) {
        val subscribe = retrofitHelper.getWithDrawCashList(token).compose(rxSchedulerHelper()).subscribeWith(GetWithDrawCashListSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getSignDetail(token: String) {
        val subscribe = retrofitHelper.getSignDetail(token).compose(rxSchedulerHelper()).subscribeWith(GetSignDetailSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun addSignRecord(token: String) {
        val subscribe = retrofitHelper.addSignRecord(token).compose(rxSchedulerHelper()).subscribeWith(AddSignRecordSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getCoupon(token: String) {
        val subscribe = retrofitHelper.getCoupon(token).compose(rxSchedulerHelper()).subscribeWith(GetCouponSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getCollectList(token: String) {
        val subscribe = retrofitHelper.getCollectList(token).compose(rxSchedulerHelper()).subscribeWith(GetCollectListSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getAreaList(token: String) {
        val subscribe = retrofitHelper.getAreaList(token).compose(rxSchedulerHelper()).subscribeWith(AreaListSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    /**
     * This shares DeleteIdsParam with changeAnyMessage. The two differ only in the helper call and
     * the subscriber chosen, so a change to DeleteIdsParam affects both requests.
     */
    override fun deleteAnyCollect(membertoken: String, param: DeleteIdsParam) {
        val subscribe = retrofitHelper.deleteAnyCollect(membertoken,param).compose(rxSchedulerHelper()).subscribeWith(DeleteAnyCollectSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun changeAnyMessage(membertoken: String, param: DeleteIdsParam) {
        val subscribe = retrofitHelper.changeAnyMessage(membertoken,param).compose(rxSchedulerHelper()).subscribeWith(ChangeAnyMessageSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getMessageList(membertoken: String) {
        val subscribe = retrofitHelper.getMessageList(membertoken).compose(rxSchedulerHelper()).subscribeWith(GetMessageListSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getTeacherList(membertoken: String) {
        val subscribe = retrofitHelper.getTeacherList(membertoken).compose(rxSchedulerHelper()).subscribeWith(GetTeacherListSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getMemberRecord(membertoken: String) {
        val subscribe = retrofitHelper.getMemberRecord(membertoken).compose(rxSchedulerHelper()).subscribeWith(GetMemberRecordSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun checkCourseStatus(membertoken: String) {
        val subscribe = retrofitHelper.checkCourseStatus(membertoken).compose(rxSchedulerHelper()).subscribeWith(CheckCourseStatusSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun keepScreenStatus(membertoken: String) {
        val subscribe = retrofitHelper.keepScreenStatus(membertoken).compose(rxSchedulerHelper()).subscribeWith(KeepScreenStatusSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    /**
     * getExamSubjectList and getWrongExamSubjectList take the same ExamSubjectParam. Which list
     * comes back depends only on the helper method called and the subscriber that receives it.
     */
    override fun getExamSubjectList(membertoken: String, param: ExamSubjectParam) {
        val subscribe = retrofitHelper.getExamSubjectList(membertoken,param).compose(rxSchedulerHelper()).subscribeWith(GetExamSubjectListSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getWrongExamSubjectList(membertoken: String, param: ExamSubjectParam) {
        val subscribe = retrofitHelper.getWrongExamSubjectList(membertoken,param).compose(rxSchedulerHelper()).subscribeWith(GetWrongExamSubjectListSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun submitExam(membertoken: String, param: SubmitExamParam) {
        val subscribe = retrofitHelper.submitExam(membertoken,param).compose(rxSchedulerHelper()).subscribeWith(SubmitExamSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun activeCourseByCode(membertoken: String, param: ActiveCourseParam) {
        val subscribe = retrofitHelper.activeCourseByCode(membertoken,param).compose(rxSchedulerHelper()).subscribeWith(ActiveCourseByCodeSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    /**
     * This takes a CancelCollectParam, the same type cancelCollect uses, so any change to that
     * class affects both this listing call and cancelCollect.
     */
    override fun getCatalogList(membertoken: String,param: CancelCollectParam) {
        val subscribe = retrofitHelper.getCatalogList(membertoken,param).compose(rxSchedulerHelper()).subscribeWith(CatalogListSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getScheduleCatalogList(membertoken: String,param: ScheduleCatalogParam) {
        val subscribe = retrofitHelper.getScheduleCatalogList(membertoken,param).compose(rxSchedulerHelper()).subscribeWith(GetScheduleCatalogListSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getSingleScheduleCatalogList(membertoken: String,param: SingleScheduleParam) {
        val subscribe = retrofitHelper.getSingleScheduleCatalogList(membertoken,param).compose(rxSchedulerHelper()).subscribeWith(GetSingleScheduleCatalogListSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    /**
     * getVerifyString and submitVerifyString take no member token; submitVerifyString sends only
     * its VerifyStringParam, so this pair does not depend on a stored member credential.
     */
    override fun getVerifyString() {
        val subscribe = retrofitHelper.getVerifyString().compose(rxSchedulerHelper()).subscribeWith(GetVerifyStringSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun submitVerifyString(parm: VerifyStringParam) {
        val subscribe = retrofitHelper.submitVerifyString(parm).compose(rxSchedulerHelper()).subscribeWith(SubmitVerifyStringSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getVerifyCode(membertoken: String,param: VerifyCodeParam) {
        val subscribe = retrofitHelper.getVerifyCode(membertoken,param).compose(rxSchedulerHelper()).subscribeWith(GetVerifyCodeSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun changeBindPhone(membertoken: String,param: BindPhoneParam) {
        val subscribe = retrofitHelper.changeBindPhone(membertoken,param).compose(rxSchedulerHelper()).subscribeWith(ChangeBindPhoneSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    /**
     * phoneLogin and loginAndBindPhone take identical arguments, a member token and a
     * PhoneLoginParam. They differ only in the helper call and subscriber used, so their results
     * come back through different callbacks.
     */
    override fun phoneLogin(membertoken: String,param: PhoneLoginParam) {
        val subscribe = retrofitHelper.phoneLogin(membertoken,param).compose(rxSchedulerHelper()).subscribeWith(PhoneLoginSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun loginAndBindPhone(membertoken: String,param: PhoneLoginParam) {
        val subscribe = retrofitHelper.loginAndBindPhone(membertoken,param).compose(rxSchedulerHelper()).subscribeWith(LoginAndBindPhoneSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getProvinceList(membertoken: String) {
        val subscribe = retrofitHelper.getProvinceList(membertoken).compose(rxSchedulerHelper()).subscribeWith(GetProvinceListSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun feedback(membertoken: String,param:FeedbackParam) {
        val subscribe = retrofitHelper.feedback(membertoken,param).compose(rxSchedulerHelper()).subscribeWith(FeedbackSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getAgentQRcode(token: String,param: ExtendQRcodeParam) {
        val subscribe = retrofitHelper.getAgentQRcode(token,param).compose(rxSchedulerHelper()).subscribeWith(AgentQRcodeSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun useCouponExchange(membertoken: String,param: ExchangeCourseParam) {
        val subscribe = retrofitHelper.useCouponExchange(membertoken,param).compose(rxSchedulerHelper()).subscribeWith(UseCouponExchangeSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    /**
     * This is the only method that forwards a header map in place of a token. The map reaches
     * retrofitHelper as given, so whatever headers the caller builds are the ones the helper
     * receives, and an empty map is passed on as empty.
     */
    override fun login( headers: Map<String, String>,parm: LoginParam) {
        val subscribe = retrofitHelper.login(headers,parm).compose(rxSchedulerHelper()).subscribeWith(LoginSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    /**
     * createOrder, confirmOrder and orderPay are independent requests that this class never
     * chains. The caller decides their order, and it must wait for each subscriber's result before
     * starting the next step.
     */
    override fun createOrder(membertoken: String,parm: CreateOrderParam) {
        val subscribe = retrofitHelper.createOrder(membertoken,parm).compose(rxSchedulerHelper()).subscribeWith(CreateOrderSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    /**
     * confirmOrder and orderPay both take an OrderPayParam, but they reach different helper calls.
     * Passing the same object to both sends the same values to two separate requests.
     */
    override fun confirmOrder(membertoken: String,parm: OrderPayParam) {
        val subscribe = retrofitHelper.confirmOrder(membertoken,parm).compose(rxSchedulerHelper()).subscribeWith(ConfirmOrderSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun orderPay(token: String,param: OrderPayParam) {
        val subscribe = retrofitHelper.orderPay(token,param).compose(rxSchedulerHelper()).subscribeWith(OrderPaySubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getPublicCourse(membertoken: String,param: PublicCourseParam) {
        val subscribe = retrofitHelper.getPublicCourse(membertoken,param).compose(rxSchedulerHelper()).subscribeWith(GetPublicCourseSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getUserAgreement(membertoken: String) {
        val subscribe = retrofitHelper.getUserAgreement(membertoken).compose(rxSchedulerHelper()).subscribeWith(GetUserAgreementSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getPrivateAgreement(membertoken: String) {
        val subscribe = retrofitHelper.getPrivateAgreement(membertoken).compose(rxSchedulerHelper()).subscribeWith(GetPrivateAgreementSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getFaceAgreement(membertoken: String) {
        val subscribe = retrofitHelper.getFaceAgreement(membertoken).compose(rxSchedulerHelper()).subscribeWith(GetFaceAgreementSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getExchangeCourse(membertoken: String) {
        val subscribe = retrofitHelper.getExchangeCourse(membertoken).compose(rxSchedulerHelper()).subscribeWith(GetExchangeCourseSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun addTeacherRecord(membertoken: String, param: AddTeacherParam) {
        val subscribe = retrofitHelper.addTeacherRecord(membertoken,param).compose(rxSchedulerHelper()).subscribeWith(AddTeacherRecordSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    /**
     * addRecord, addTeacherRecord and addPlayRecord each send a different param type and have
     * their own subscriber. A successful result for one says nothing about the others.
     */
    override fun addRecord(token: String, param: AddRecordParam) {
        val subscribe = retrofitHelper.addRecord(token,param).compose(rxSchedulerHelper()).subscribeWith(AddRecordSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getMyOrderList(token: String, param: MyOrderParam) {
        val subscribe = retrofitHelper.getMyOrderList(token,param).compose(rxSchedulerHelper()).subscribeWith(GetMyOrderListSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun addToCollect(membertoken: String, param: AddCollectParam) {
        val subscribe = retrofitHelper.addToCollect(membertoken,param).compose(rxSchedulerHelper()).subscribeWith(AddToCollectSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun cancelCollect(membertoken: String, param: CancelCollectParam) {
        val subscribe = retrofitHelper.cancelCollect(membertoken,param).compose(rxSchedulerHelper()).subscribeWith(CancelCollectSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    /**
     * The token is the only argument, so what the list returns is decided wholly by retrofitHelper
     * and GetHappyListSubscriber.
     */
    override fun getHappyList(membertoken: String) {
        val subscribe = retrofitHelper.getHappyList(membertoken).compose(rxSchedulerHelper()).subscribeWith(GetHappyListSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun searchOtherRecord(token: String, param: SearchOtherParam) {
        val subscribe = retrofitHelper.searchOtherRecord(token,param).compose(rxSchedulerHelper()).subscribeWith(SearchOtherRecordSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getOtherRdDetaillist(token: String, param: OtherDetailParam) {
        val subscribe = retrofitHelper.getOtherRdDetaillist(token,param).compose(rxSchedulerHelper()).subscribeWith(GetOtherRdDetaillistSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    override fun getAllPlayList(membertoken: String, param: PlayListParam) {
        val subscribe = retrofitHelper.getAllPlayList(membertoken,param).compose(rxSchedulerHelper()).subscribeWith(AllPlayListSubscriber(this, mView))
        addSubscribe(subscribe)
    }

    /**
     * A new request method would follow the same shape as this one: a helper call, the compose
     * step, a dedicated subscriber built with this and mView, then addSubscribe on the subscriber
     * that subscribeWith returns.
     */
    override fun addPlayRecord(membertoken: String, param: AudioAddRecordParam) {
        val subscribe = retrofitHelper.addPlayRecord(membertoken,param).compose(rxSchedulerHelper()).subscribeWith(AddPlayRecordSubscriber(this, mView))
        addSubscribe(subscribe)
    }

}
