/*
 * Declares the contract between screens and a presenter for request/response operations. View
 * lists the result callbacks, and Presenter lists the operations that start them. A presenter
 * receives a token string, a header map or a parameter object for each call, and results reach the
 * screen through the matching callback. Every View callback has an empty default body, so a screen
 * overrides only the ones it handles and the rest do nothing. Presenter members have no bodies, so
 * an implementer must supply all of them.
 */
package com.calrelio.score.mvp

import com.calrelio.score.bean.UserBean

/**
 * The class has no state or members of its own and only groups the two interfaces, which are
 * referenced as BasicRequestContract.View and BasicRequestContract.Presenter.
 */
class BasicRequestContract {

    /**
     * Because each callback defaults to an empty body, adding a callback here does not break
     * existing implementers, and a callback a screen never overrides is silently ignored.
     */
    interface View : BaseContract.BaseView {

        fun requestSuccess(msg:String?) {}

        fun requestFailed(msg:String?) {}

        /**
         * Unlike requestFailed, this passes an integer code with the message, so a screen can
         * branch on the code rather than on the text.
         */
        fun requestFailedWithCode(code: Int,msg:String?) {}

        fun loginSuccess(data: UserBean?) {}

        fun addRecordSuccess(msg:String?) {}

        fun addRecordFailed(msg:String?) {}

        fun addPlayRecordSuccess(msg:String?) {}

        fun getVerifyCodeSuccess(msg:String?) {}

        fun phoneLoginSuccess(data: UserBean?) {}

        fun loginAndBindPhoneSuccess(msg:String?) {}

        /**
         * Paired with getBannersFailed below, so a screen handling banners should override both.
         */
        fun getBannersSuccess(data: AdvertiseBody?) {}

        fun getBannersFailed(msg:String?) {}

        fun getTestPaperListSuccess(data: MutableList<TestPaper>?) {}

        fun submitExamResultSuccess(data: SubmitExamResult?) {}

        fun getCouponSuccess(msg:String?) {}

        fun getMemberRecordSuccess(data: RecordDetailBean?) {}

        fun getPersonInfoSuccess(data: PersonalInfoBean?) {}

        fun getWithDrawCashListSuccess(data: MutableList<WithdrawCashBean>?) {}

        fun withdrawAwardSuccess(msg:String?) {}

        fun withdrawAwardFailed(msg:String?) {}

        /**
         * Takes the same CrActiveStatusBean type as checkCourseStatusSuccess, so one payload type
         * can arrive through two separate callbacks.
         */
        fun getAwardDetailSuccess(data: CrActiveStatusBean?) {}

        fun searchOtherRecordSuccess(otherRecordBean: OtherRecordBean?) {}

        /**
         * Its parameter is non-nullable, unlike most callbacks here, so whatever calls it must
         * pass a non-null OtherDetailBean.
         */
        fun getOtherRdDetaillistSuccess(data: OtherDetailBean) {}

        fun getCollectListSuccess(data: MutableList<CourseSubjectBean>?) {}

        fun createOrderSuccess(data: CreateOrderBean?) {}

        /**
         * Delivers both the data and a message in one call, and its failure counterpart is
         * getCatalogListFailed further down.
         */
        fun getCatalogListSuccess(data: CourseCatalogDetail?,msg:String?) {}

        fun getAllPlayListSuccess(data: PlayListData?) {}

        fun getStuBaseInfoSuccess(data: StuBaseInfoBean?) {}

        fun getSignDetailSuccess(data: SignDetailBean?) {}

        fun getSingleScheduleCatalogListSuccess(data: ScheduleSingleBean?) {}

        fun getPsychologyTypeSuccess(data: MutableList<ConsultTypeData>?) {}

        fun getPsyUnSelecTimeSuccess(data: MutableList<ConsultUnSelecTime>?) {}

        fun getPsychologyListSuccess(data: MutableList<ConsultRecordData>?) {}

        fun getTeacherListSuccess(data: MutableList<TeachersBean>?) {}

        fun getHappyListSuccess(data: MutableList<HappyBean>?) {}

        fun getProvinceListSuccess(data: MutableList<Province>?) {}

        /**
         * Uses the same Province element type as getProvinceListSuccess.
         */
        fun getAreaListSuccess(data: MutableList<Province>?) {}

        fun activeCourseByCodeSuccess(msg:String?) {}

        fun getPublicCourseSuccess(data: PublicCourseBean?) {}

        fun getExchangeCourseSuccess(data: MutableList<CourseSubjectBean>?) {}

        fun getMyOrderListSuccess(data: MutableList<MyOrderBean>?) {}

        fun checkCourseStatusSuccess(data: CrActiveStatusBean?) {}

        fun studentTestSubjectSuccess(data: MutableList<TestSubjectBean>?) {}

        fun getTestExamQuestionsListSuccess(data: MutableList<ExamSubjectBean>?) {}

        fun getTestPaperReviewListSuccess(data: TestPaperReviewData?) {}

        fun submitTestExamSuccess(data: SubmitTestExamResult?) {}

        fun getWrongExamSubjectListSuccess(data: MutableList<ExamSubjectBean>?) {}

        fun getExamSubjectListSuccess(data: MutableList<ExamSubjectBean>?) {}

        fun orderPaySuccess(orderPaymentBean: OrderPaymentBean?) {}

        fun getUserAgreementSuccess(data: AgreementBean?) {}

        fun checkNewVersionSuccess(data: NewVersionBean?) {}

        fun getAgentQRcodeSuccess(data: ExtendQRcodeBean?) {}

        /**
         * Its parameter is non-nullable, so a missing result has to be reported through
         * getVerifyStringFailed instead.
         */
        fun getVerifyStringSuccess(data: VerifyStringBean) {}

        fun getVerifyStringFailed(msg:String?) {}

        /**
         * Takes no arguments, so the call itself is the only success signal.
         */
        fun submitVerifyStringSuccess() {}

        fun getMessageListSuccess(data: MutableList<MessageItemBean>?) {}

        fun keepScreenStatusSuccess(msg:String?) {}

        fun keepScreenStatusFailed(msg:String?) {}

        fun getCatalogListFailed(msg:String?) {}

        fun submitVerifyStringFailed(msg:String?) {}
    }

    /**
     * T is passed through unchanged to BaseContract.BasePresenter, and every method below is
     * abstract.
     */
    interface Presenter<T> : BaseContract.BasePresenter<T> {

        fun addSignRecord(token:String)

        /**
         * Methods take either token or membertoken as their first argument, and the contract
         * treats the two only as plain strings.
         */
        fun getVerifyCode(membertoken:String,param: VerifyCodeParam)

        /**
         * Shares PhoneLoginParam with loginAndBindPhone, so a change to that type affects both
         * operations.
         */
        fun phoneLogin(membertoken:String,param: PhoneLoginParam)

        fun loginAndBindPhone(membertoken:String,param:PhoneLoginParam)

        /**
         * Takes no token or parameters, like getVerifyString and checkNewVersion apart from its
         * parameter.
         */
        fun getBanners()

        fun getTestPaperList(token:String,param:TestPaperParam)

        /**
         * Uses OrderPayParam, the same type that confirmOrder uses.
         */
        fun orderPay(token:String,param:OrderPayParam)

        fun submitExam(membertoken:String,param:SubmitExamParam)

        fun useCouponExchange(membertoken:String,param:ExchangeCourseParam)

        fun addRecord(token:String,param: AddRecordParam)

        fun getMemberRecord(token:String)

        fun getPersonInfo(membertoken:String)

        fun submitPersonInfo(membertoken:String,param:PersonalInfoBean)

        fun getWithDrawCashList(membertoken:String)

        fun withdrawAward(token:String,param:WithdrawParam)

        fun getAwardDetail(token:String)

        fun searchOtherRecord(token:String,param:SearchOtherParam)

        fun getOtherRdDetaillist(token:String,param:OtherDetailParam)

        fun getCollectList(token:String)

        fun addToCollect(membertoken:String,param:AddCollectParam)

        /**
         * Uses DeleteIdsParam, the same type that changeAnyMessage uses.
         */
        fun deleteAnyCollect(membertoken:String,param:DeleteIdsParam)

        /**
         * The only method that takes a header map instead of a token string.
         */
        fun login(headers:Map<String,String>,parm:LoginParam)

        /**
         * Its parameter type is CancelCollectParam, the same type that cancelCollect uses.
         */
        fun getCatalogList(membertoken:String,param:CancelCollectParam)

        fun getAllPlayList(membertoken:String,param: PlayListParam)

        fun addPlayRecord(membertoken:String,param:AudioAddRecordParam)

        fun addTeacherRecord(token:String,param:AddTeacherParam)

        fun getStuBaseInfo(membertoken:String)

        fun getScheduleCatalogList(membertoken:String,param:ScheduleCatalogParam)

        fun getSignDetail(token:String)

        fun getSingleScheduleCatalogList(membertoken:String,param:SingleScheduleParam)

        fun getPsychologyType(token:String)

        fun getPsyUnSelecTime(token:String)

        fun getPsychologyList(membertoken:String)

        fun getTeacherList(token:String)

        fun getHappyList(membertoken:String)

        fun getProvinceList(membertoken:String)

        fun getAreaList(token:String)

        fun submitPsyQuestion(token:String,param:ConsultQuestionParam)

        fun activeCourseByCode(membertoken:String,param:ActiveCourseParam)

        fun getPublicCourse(membertoken:String,param:PublicCourseParam)

        fun getExchangeCourse(membertoken:String)

        fun getMyOrderList(token:String,param:MyOrderParam)

        fun createOrder(membertoken:String,parm:CreateOrderParam)

        fun checkCourseStatus(membertoken:String)

        fun studentTestSubject(membertoken:String)

        /**
         * Shares TestExamQuestionParam with getTestPaperReviewList.
         */
        fun getTestExamQuestionsList(token:String,param:TestExamQuestionParam)

        fun getTestPaperReviewList(token:String,param:TestExamQuestionParam)

        fun submitTestExam(token:String,param:SubmitTestQuestionParam)

        /**
         * Shares ExamSubjectParam with getExamSubjectList, and their callbacks both deliver lists
         * of ExamSubjectBean.
         */
        fun getWrongExamSubjectList(membertoken:String,param:ExamSubjectParam)

        fun getExamSubjectList(membertoken:String,param:ExamSubjectParam)

        fun confirmOrder(membertoken:String,parm:OrderPayParam)

        fun checkNewVersion(param: NewVersionParam)

        fun submit3TimesScore(token:String,param:ThreeTimesParam)

        fun getUserAgreement(membertoken:String)

        fun getVerifyString()

        /**
         * Takes no token, and its outcome maps to submitVerifyStringSuccess or
         * submitVerifyStringFailed.
         */
        fun submitVerifyString(parm:VerifyStringParam)

        fun getMessageList(token:String)

        fun keepScreenStatus(membertoken:String)

        fun getCoupon(token:String)

        fun feedback(membertoken:String,param: FeedbackParam)

        fun getPrivateAgreement(membertoken:String)

        fun getFaceAgreement(membertoken:String)

        fun changeBindPhone(membertoken:String,param: BindPhoneParam)

        fun cancelCollect(membertoken:String,param:CancelCollectParam)

        fun changeAnyMessage(membertoken:String,param: DeleteIdsParam)

        fun getAgentQRcode(token:String,param:ExtendQRcodeParam)
    }
}
