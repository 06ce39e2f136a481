/*
 * Gives the app one class through which to reach every backend endpoint, holding only the
 * AppService it was built with. No threading, retry, caching or error mapping is added. The
 * Flowables are cold: nothing is sent until subscription, and each subscription posts again.
 * rxSchedulerHelper is the transformer here that subscribes on io and observes on the main thread.
 * A BaseSubscriber then sorts each emission by code, and RxPresenter.addSubscribe lets detachView
 * dispose a running request.
 */
package com.calrelio.score.retrofit

import com.calrelio.score.bean.UserBean
import com.calrelio.score.mvp.*
import io.reactivex.Flowable

/**
 * Hands each request to AppService unchanged.
 */
class RetrofitHelper(private val appService: AppService) {

    /**
     * The only methods without a token argument are this one, checkNewVersion, getVerifyString,
     * submitVerifyString and login.
     */
    fun getBanners(): Flowable<BaseResponseBean<AdvertiseBody>> {
        return appService.getBanners()
    }

    /**
     * The token is passed straight into the membertoken header; nothing here reads or checks it,
     * so whatever the server replies reaches BaseSubscriber by its code.
     */
    fun getPersonInfo(token: String): Flowable<BaseResponseBean<PersonalInfoBean>> {
        return appService.getPersonInfo(token)
    }

    /**
     * Resubscribing, for example through a retry operator, posts the same PersonalInfoBean again.
     */
    fun submitPersonInfo(token: String, param: PersonalInfoBean): Flowable<BaseResponseBean<String>> {
        return appService.submitPersonInfo(token, param)
    }

    fun getStuBaseInfo(token: String): Flowable<BaseResponseBean<StuBaseInfoBean>> {
        return appService.getStuBaseInfo(token)
    }

    fun studentTestSubject(token: String): Flowable<BaseResponseBean<MutableList<TestSubjectBean>>> {
        return appService.studentTestSubject(token)
    }

    /**
     * TestPaperParam wraps just a subject_id, so a caller builds one per subject it asks about.
     */
    fun getTestPaperList(token: String, param: TestPaperParam): Flowable<BaseResponseBean<MutableList<TestPaper>>> {
        return appService.getTestPaperList(token, param)
    }

    /**
     * The same TestExamQuestionParam instance also fits getTestPaperReviewList, which takes the
     * identical type.
     */
    fun getTestExamQuestionsList(token: String, param: TestExamQuestionParam): Flowable<BaseResponseBean<MutableList<ExamSubjectBean>>> {
        return appService.getTestExamQuestionsList(token, param)
    }

    fun getPsychologyList(token: String): Flowable<BaseResponseBean<MutableList<ConsultRecordData>>> {
        return appService.getPsychologyList(token)
    }

    fun getPsychologyType(token: String): Flowable<BaseResponseBean<MutableList<ConsultTypeData>>> {
        return appService.getPsychologyType(token)
    }

    fun getPsyUnSelecTime(token: String): Flowable<BaseResponseBean<MutableList<ConsultUnSelecTime>>> {
        return appService.getPsyUnSelecTime(token)
    }

    fun submitPsyQuestion(token: String, param: ConsultQuestionParam): Flowable<BaseResponseBean<String>> {
        return appService.submitPsyQuestion(token, param)
    }

    /**
     * The emitted TestPaperReviewData has nullable tagarr, xtarr and xtagarr, so onSuccess must
     * check them before use.
     */
    fun getTestPaperReviewList(token: String, param: TestExamQuestionParam): Flowable<BaseResponseBean<TestPaperReviewData>> {
        return appService.getTestPaperReviewList(token, param)
    }

    /**
     * The result is typed SubmitTestExamResult rather than String, so onSuccess gets a payload and
     * not only msg.
     */
    fun submitTestExam(token: String, param: SubmitTestQuestionParam): Flowable<BaseResponseBean<SubmitTestExamResult>> {
        return appService.submitTestExam(token, param)
    }

    fun submit3TimesScore(token: String, param: ThreeTimesParam): Flowable<BaseResponseBean<String>> {
        return appService.submit3TimesScore(token, param)
    }

    fun checkNewVersion(param: NewVersionParam): Flowable<BaseResponseBean<NewVersionBean>> {
        return appService.checkNewVersion(param)
    }

    fun getAwardDetail(token: String): Flowable<BaseResponseBean<CrActiveStatusBean>> {
        return appService.getAwardDetail(token)
    }

    /**
     * WithdrawAwardSubscriber(presenter, view) fits this Flowable's type and routes the outcome to
     * withdrawAwardSuccess or withdrawAwardFailed.
     */
    fun withdrawAward(token: String, param: WithdrawParam): Flowable<BaseResponseBean<String>> {
        return appService.withdrawAward(token, param)
    }

    fun getWithDrawCashList(token: String): Flowable<BaseResponseBean<MutableList<WithdrawCashBean>>> {
        return appService.getWithDrawCashList(token)
    }

    fun getSignDetail(token: String): Flowable<BaseResponseBean<SignDetailBean>> {
        return appService.getSignDetail(token)
    }

    fun addSignRecord(token: String): Flowable<BaseResponseBean<String>> {
        return appService.addSignRecord(token)
    }

    fun getCoupon(token: String): Flowable<BaseResponseBean<String>> {
        return appService.getCoupon(token)
    }

    fun getCollectList(token: String): Flowable<BaseResponseBean<MutableList<CourseSubjectBean>>> {
        return appService.getCollectList(token)
    }

    fun getAreaList(token: String): Flowable<BaseResponseBean<MutableList<Province>>> {
        return appService.getAreaList(token)
    }

    /**
     * deleteAnyCollect and changeAnyMessage take the same DeleteIdsParam type, so the compiler
     * cannot catch a call made to the wrong one.
     */
    fun deleteAnyCollect(membertoken: String, param: DeleteIdsParam): Flowable<BaseResponseBean<String>> {
        return appService.deleteAnyCollect(membertoken, param)
    }

    fun changeAnyMessage(membertoken: String, param: DeleteIdsParam): Flowable<BaseResponseBean<String>> {
        return appService.changeAnyMessage(membertoken, param)
    }

    fun getMessageList(membertoken: String): Flowable<BaseResponseBean<MutableList<MessageItemBean>>> {
        return appService.getMessageList(membertoken)
    }

    fun getTeacherList(membertoken: String): Flowable<BaseResponseBean<MutableList<TeachersBean>>> {
        return appService.getTeacherList(membertoken)
    }

    fun getMemberRecord(membertoken: String): Flowable<BaseResponseBean<RecordDetailBean>> {
        return appService.getMemberRecord(membertoken)
    }

    fun checkCourseStatus(membertoken: String): Flowable<BaseResponseBean<CrActiveStatusBean>> {
        return appService.checkCourseStatus(membertoken)
    }

    fun keepScreenStatus(membertoken: String): Flowable<BaseResponseBean<String>> {
        return appService.keepScreenStatus(membertoken)
    }

    /**
     * getExamSubjectList and getWrongExamSubjectList likewise share both param and result types;
     * only the endpoint differs.
     */
    fun getExamSubjectList(membertoken: String, param: ExamSubjectParam): Flowable<BaseResponseBean<MutableList<ExamSubjectBean>>> {
        return appService.getExamSubjectList(membertoken, param)
    }

    fun getWrongExamSubjectList(membertoken: String, param: ExamSubjectParam): Flowable<BaseResponseBean<MutableList<ExamSubjectBean>>> {
        return appService.getWrongExamSubjectList(membertoken, param)
    }

    /**
     * Each subscription re-posts the SubmitExamParam, so subscribe once per submission.
     */
    fun submitExam(membertoken: String, param: SubmitExamParam): Flowable<BaseResponseBean<SubmitExamResult>> {
        return appService.submitExam(membertoken, param)
    }

    fun activeCourseByCode(membertoken: String, param: ActiveCourseParam): Flowable<BaseResponseBean<String>> {
        return appService.activeCourseByCode(membertoken, param)
    }

    /**
     * Takes CancelCollectParam like cancelCollect, so the same object type drives both calls.
     */
    fun getCatalogList(membertoken: String, param: CancelCollectParam): Flowable<BaseResponseBean<CourseCatalogDetail>> {
        return appService.getCatalogList(membertoken, param)
    }

    /**
     * getScheduleCatalogList and getSingleScheduleCatalogList both emit ScheduleSingleBean but
     * need different param types.
     */
    fun getScheduleCatalogList(membertoken: String, param: ScheduleCatalogParam): Flowable<BaseResponseBean<ScheduleSingleBean>> {
        return appService.getScheduleCatalogList(membertoken, param)
    }

    fun getSingleScheduleCatalogList(membertoken: String, param: SingleScheduleParam): Flowable<BaseResponseBean<ScheduleSingleBean>> {
        return appService.getSingleScheduleCatalogList(membertoken, param)
    }

    /**
     * getVerifyString and submitVerifyString form a token-free pair; VerifyStringBean.nonce and
     * VerifyStringParam.nonce share a name and a type.
     */
    fun getVerifyString(): Flowable<BaseResponseBean<VerifyStringBean>> {
        return appService.getVerifyString()
    }

    fun submitVerifyString(parm: VerifyStringParam): Flowable<BaseResponseBean<String>> {
        return appService.submitVerifyString(parm)
    }

    fun getVerifyCode(membertoken: String, param: VerifyCodeParam): Flowable<BaseResponseBean<String>> {
        return appService.getVerifyCode(membertoken, param)
    }

    fun changeBindPhone(membertoken: String, param: BindPhoneParam): Flowable<BaseResponseBean<String>> {
        return appService.changeBindPhone(membertoken, param)
    }

    /**
     * phoneLogin and loginAndBindPhone take the same PhoneLoginParam. Only phoneLogin emits a
     * UserBean; loginAndBindPhone emits a String payload.
     */
    fun phoneLogin(membertoken: String, param: PhoneLoginParam): Flowable<BaseResponseBean<UserBean>> {
        return appService.phoneLogin(membertoken, param)
    }

    fun loginAndBindPhone(membertoken: String, param: PhoneLoginParam): Flowable<BaseResponseBean<String>> {
        return appService.loginAndBindPhone(membertoken, param)
    }

    fun getProvinceList(membertoken: String): Flowable<BaseResponseBean<MutableList<Province>>> {
        return appService.getProvinceList(membertoken)
    }

    fun feedback(membertoken: String, param: FeedbackParam): Flowable<BaseResponseBean<String>> {
        return appService.feedback(membertoken, param)
    }

    fun getAgentQRcode(token: String, param: ExtendQRcodeParam): Flowable<BaseResponseBean<ExtendQRcodeBean>> {
        return appService.getAgentQRcode(token, param)
    }

    /**
     * UseCouponExchangeSubscriber fits this Flowable and passes msg to requestSuccess or the
     * failure text to requestFailed.
     */
    fun useCouponExchange(membertoken: String, param: ExchangeCourseParam): Flowable<BaseResponseBean<String>> {
        return appService.useCouponExchange(membertoken, param)
    }

    /**
     * The whole header map goes through as built. With no separate token argument, a membertoken
     * header is sent only if headers contains it.
     */
    fun login(headers: Map<String, String>, parm: LoginParam): Flowable<BaseResponseBean<UserBean>> {
        return appService.login(headers, parm)
    }

    fun createOrder(membertoken: String, parm: CreateOrderParam): Flowable<BaseResponseBean<CreateOrderBean>> {
        return appService.createOrder(membertoken, parm)
    }

    /**
     * confirmOrder and orderPay share OrderPayParam; only orderPay's payload is typed, as
     * OrderPaymentBean.
     */
    fun confirmOrder(membertoken: String, parm: OrderPayParam): Flowable<BaseResponseBean<String>> {
        return appService.confirmOrder(membertoken, parm)
    }

    fun orderPay(token: String, param: OrderPayParam): Flowable<BaseResponseBean<OrderPaymentBean>> {
        return appService.orderPay(token, param)
    }

    fun getPublicCourse(membertoken: String, param: PublicCourseParam): Flowable<BaseResponseBean<PublicCourseBean>> {
        return appService.getPublicCourse(membertoken, param)
    }

    /**
     * getUserAgreement, getPrivateAgreement and getFaceAgreement all emit AgreementBean, so one
     * subscriber type can serve all three.
     */
    fun getUserAgreement(membertoken: String): Flowable<BaseResponseBean<AgreementBean>> {
        return appService.getUserAgreement(membertoken)
    }

    fun getPrivateAgreement(membertoken: String): Flowable<BaseResponseBean<AgreementBean>> {
        return appService.getPrivateAgreement(membertoken)
    }

    fun getFaceAgreement(membertoken: String): Flowable<BaseResponseBean<AgreementBean>> {
        return appService.getFaceAgreement(membertoken)
    }

    fun getExchangeCourse(membertoken: String): Flowable<BaseResponseBean<MutableList<CourseSubjectBean>>> {
        return appService.getExchangeCourse(membertoken)
    }

    fun addTeacherRecord(membertoken: String, param: AddTeacherParam): Flowable<BaseResponseBean<String>> {
        return appService.addTeacherRecord(membertoken, param)
    }

    fun addRecord(token: String, param: AddRecordParam): Flowable<BaseResponseBean<String>> {
        return appService.addRecord(token, param)
    }

    fun getMyOrderList(token: String, param: MyOrderParam): Flowable<BaseResponseBean<MutableList<MyOrderBean>>> {
        return appService.getMyOrderList(token, param)
    }

    fun addToCollect(membertoken: String, param: AddCollectParam): Flowable<BaseResponseBean<String>> {
        return appService.addToCollect(membertoken, param)
    }

    fun cancelCollect(membertoken: String, param: CancelCollectParam): Flowable<BaseResponseBean<String>> {
        return appService.cancelCollect(membertoken, param)
    }

    fun getHappyList(membertoken: String): Flowable<BaseResponseBean<MutableList<HappyBean>>> {
        return appService.getHappyList(membertoken)
    }

    fun searchOtherRecord(token: String, param: SearchOtherParam): Flowable<BaseResponseBean<OtherRecordBean>> {
        return appService.searchOtherRecord(token, param)
    }

    fun getOtherRdDetaillist(token: String, param: OtherDetailParam): Flowable<BaseResponseBean<OtherDetailBean>> {
        return appService.getOtherRdDetaillist(token, param)
    }

    fun getAllPlayList(membertoken: String, param: PlayListParam): Flowable<BaseResponseBean<PlayListData>> {
        return appService.getAllPlayList(membertoken, param)
    }

    fun addPlayRecord(membertoken: String, param: AudioAddRecordParam): Flowable<BaseResponseBean<String>> {
        return appService.addPlayRecord(membertoken, param)
    }

    fun getCourselist(membertoken: String, param: MainCourseParam): Flowable<BaseResponseBean<MutableList<CourseResponseBean>>> {
        return appService.getCourselist(membertoken, param)
    }

    fun getNoticelist(membertoken: String): Flowable<BaseResponseBean<MutableList<NoticeBean>>> {
        return appService.getNoticelist(membertoken)
    }

    fun getCourseLearnedList(token: String, param: CourseLearnedParam): Flowable<BaseResponseBean<MutableList<CourseLearnedDetailBean>>> {
        return appService.getCourseLearnedList(token, param)
    }

    fun getMineUserInfo(membertoken: String): Flowable<BaseResponseBean<UserInfoBean>> {
        return appService.getMineUserInfo(membertoken)
    }

    /**
     * UserActiveCourseBean.checked is a var, so entries of the emitted MutableList can be toggled
     * in place.
     */
    fun getUserActiveCourse(token: String): Flowable<BaseResponseBean<MutableList<UserActiveCourseBean>>> {
        return appService.getUserActiveCourse(token)
    }

    fun getMessageCount(token: String): Flowable<BaseResponseBean<MessageCountBean>> {
        return appService.getMessageCount(token)
    }

    /**
     * Adding an endpoint takes a matching AppService declaration plus a pass-through method shaped
     * like these.
     */
    fun getStudentTimeList(token: String): Flowable<BaseResponseBean<MutableList<StudentTimeBean>>> {
        return appService.getStudentTimeList(token)
    }
}
