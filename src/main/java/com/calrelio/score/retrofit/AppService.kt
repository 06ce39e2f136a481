/*
 * Declares the backend endpoints as Retrofit calls, each yielding a Flowable that emits one
 * BaseResponseBean wrapping a typed payload. RetrofitHelper forwards to it method for method, and
 * BaseSubscriber then splits each emission by its code. The paths have no leading slash, so
 * Retrofit resolves them against the base URL's path. Nothing is sent until the returned Flowable
 * is subscribed, and every new subscription sends the POST again. Calls with no @Body parameter go
 * out as a POST with an empty body.
 */
package com.calrelio.score.retrofit

import com.calrelio.score.bean.UserBean
import com.calrelio.score.mvp.*
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * The backend API. Every call is a POST to the RetrofitHelper method's name in lower case; the
 * member token travels in the membertoken header and a param object as the JSON body.
 */
interface AppService {

    /**
     * Like getverifystring, this call sends neither a membertoken header nor a body; the payload
     * is one AdvertiseBody.
     */
    @POST("getbanners")
    fun getBanners(): Flowable<BaseResponseBean<AdvertiseBody>>

    /**
     * This call returns the same PersonalInfoBean type that submitpersoninfo takes as its body, so
     * a fetched object already has the shape that call expects.
     */
    @POST("getpersoninfo")
    fun getPersonInfo(@Header("membertoken") token: String): Flowable<BaseResponseBean<PersonalInfoBean>>

    /**
     * As with every call typed BaseResponseBean<String>, the outcome lives in code and msg.
     * UseCouponExchangeSubscriber and WithdrawAwardSubscriber show the pattern by handing data.msg
     * to the view.
     */
    @POST("submitpersoninfo")
    fun submitPersonInfo(@Header("membertoken") token: String, @Body param: PersonalInfoBean): Flowable<BaseResponseBean<String>>

    @POST("getstubaseinfo")
    fun getStuBaseInfo(@Header("membertoken") token: String): Flowable<BaseResponseBean<StuBaseInfoBean>>

    @POST("studenttestsubject")
    fun studentTestSubject(@Header("membertoken") token: String): Flowable<BaseResponseBean<MutableList<TestSubjectBean>>>

    /**
     * TestPaperParam has only a subject_id; the whole TestPaper list comes back in one response.
     */
    @POST("gettestpaperlist")
    fun getTestPaperList(@Header("membertoken") token: String, @Body param: TestPaperParam): Flowable<BaseResponseBean<MutableList<TestPaper>>>

    /**
     * This call shares TestExamQuestionParam with gettestpaperreviewlist. It shares its
     * ExamSubjectBean list type with getexamsubjectlist and getwrongexamsubjectlist.
     */
    @POST("gettestexamquestionslist")
    fun getTestExamQuestionsList(@Header("membertoken") token: String, @Body param: TestExamQuestionParam): Flowable<BaseResponseBean<MutableList<ExamSubjectBean>>>

    /**
     * The psychology reads take only the token and return lists of ConsultRecordData,
     * ConsultTypeData and ConsultUnSelecTime; submitpsyquestion posts a ConsultQuestionParam.
     */
    @POST("getpsychologylist")
    fun getPsychologyList(@Header("membertoken") token: String): Flowable<BaseResponseBean<MutableList<ConsultRecordData>>>

    @POST("getpsychologytype")
    fun getPsychologyType(@Header("membertoken") token: String): Flowable<BaseResponseBean<MutableList<ConsultTypeData>>>

    @POST("getpsyunselectime")
    fun getPsyUnSelecTime(@Header("membertoken") token: String): Flowable<BaseResponseBean<MutableList<ConsultUnSelecTime>>>

    @POST("submitpsyquestion")
    fun submitPsyQuestion(@Header("membertoken") token: String, @Body param: ConsultQuestionParam): Flowable<BaseResponseBean<String>>

    /**
     * Same TestExamQuestionParam body as gettestexamquestionslist, but the answer is one
     * TestPaperReviewData whose three lists are nullable.
     */
    @POST("gettestpaperreviewlist")
    fun getTestPaperReviewList(@Header("membertoken") token: String, @Body param: TestExamQuestionParam): Flowable<BaseResponseBean<TestPaperReviewData>>

    /**
     * Test answers go up as SubmitTestQuestionParam, while submitexam uses SubmitExamParam.
     * Because each subscription posts again, resubscribing submits twice.
     */
    @POST("submittestexam")
    fun submitTestExam(@Header("membertoken") token: String, @Body param: SubmitTestQuestionParam): Flowable<BaseResponseBean<SubmitTestExamResult>>

    @POST("submit3timesscore")
    fun submit3TimesScore(@Header("membertoken") token: String, @Body param: ThreeTimesParam): Flowable<BaseResponseBean<String>>

    /**
     * Sends no membertoken header, only the NewVersionParam body.
     */
    @POST("checknewversion")
    fun checkNewVersion(@Body param: NewVersionParam): Flowable<BaseResponseBean<NewVersionBean>>

    /**
     * Returns CrActiveStatusBean, the same payload type as checkcoursestatus.
     */
    @POST("getawarddetail")
    fun getAwardDetail(@Header("membertoken") token: String): Flowable<BaseResponseBean<CrActiveStatusBean>>

    /**
     * WithdrawAwardSubscriber matches this Flowable's type and routes msg to withdrawAwardSuccess
     * or the error text to withdrawAwardFailed.
     */
    @POST("withdrawaward")
    fun withdrawAward(@Header("membertoken") token: String, @Body param: WithdrawParam): Flowable<BaseResponseBean<String>>

    @POST("getwithdrawcashlist")
    fun getWithDrawCashList(@Header("membertoken") token: String): Flowable<BaseResponseBean<MutableList<WithdrawCashBean>>>

    @POST("getsigndetail")
    fun getSignDetail(@Header("membertoken") token: String): Flowable<BaseResponseBean<SignDetailBean>>

    /**
     * addsignrecord and getcoupon send no body, so the token header is the only input the server
     * gets.
     */
    @POST("addsignrecord")
    fun addSignRecord(@Header("membertoken") token: String): Flowable<BaseResponseBean<String>>

    @POST("getcoupon")
    fun getCoupon(@Header("membertoken") token: String): Flowable<BaseResponseBean<String>>

    /**
     * Returns a CourseSubjectBean list, the same type that getexchangecourse returns.
     */
    @POST("getcollectlist")
    fun getCollectList(@Header("membertoken") token: String): Flowable<BaseResponseBean<MutableList<CourseSubjectBean>>>

    /**
     * Returns the same Province list type as getprovincelist.
     */
    @POST("getarealist")
    fun getAreaList(@Header("membertoken") token: String): Flowable<BaseResponseBean<MutableList<Province>>>

    /**
     * deleteanycollect and changeanymessage both post DeleteIdsParam, so one object type feeds two
     * different endpoints.
     */
    @POST("deleteanycollect")
    fun deleteAnyCollect(@Header("membertoken") membertoken: String, @Body param: DeleteIdsParam): Flowable<BaseResponseBean<String>>

    @POST("changeanymessage")
    fun changeAnyMessage(@Header("membertoken") membertoken: String, @Body param: DeleteIdsParam): Flowable<BaseResponseBean<String>>

    @POST("getmessagelist")
    fun getMessageList(@Header("membertoken") membertoken: String): Flowable<BaseResponseBean<MutableList<MessageItemBean>>>

    /**
     * Each TeachersBean carries only String fields, including stars.
     */
    @POST("getteacherlist")
    fun getTeacherList(@Header("membertoken") membertoken: String): Flowable<BaseResponseBean<MutableList<TeachersBean>>>

    @POST("getmemberrecord")
    fun getMemberRecord(@Header("membertoken") membertoken: String): Flowable<BaseResponseBean<RecordDetailBean>>

    /**
     * Shares CrActiveStatusBean with getawarddetail.
     */
    @POST("checkcoursestatus")
    fun checkCourseStatus(@Header("membertoken") membertoken: String): Flowable<BaseResponseBean<CrActiveStatusBean>>

    /**
     * No body and a String payload: the token header is all this call sends.
     */
    @POST("keepscreenstatus")
    fun keepScreenStatus(@Header("membertoken") membertoken: String): Flowable<BaseResponseBean<String>>

    /**
     * getexamsubjectlist and getwrongexamsubjectlist take the same ExamSubjectParam and return the
     * same ExamSubjectBean list type; only the path differs.
     */
    @POST("getexamsubjectlist")
    fun getExamSubjectList(@Header("membertoken") membertoken: String, @Body param: ExamSubjectParam): Flowable<BaseResponseBean<MutableList<ExamSubjectBean>>>

    @POST("getwrongexamsubjectlist")
    fun getWrongExamSubjectList(@Header("membertoken") membertoken: String, @Body param: ExamSubjectParam): Flowable<BaseResponseBean<MutableList<ExamSubjectBean>>>

    @POST("submitexam")
    fun submitExam(@Header("membertoken") membertoken: String, @Body param: SubmitExamParam): Flowable<BaseResponseBean<SubmitExamResult>>

    @POST("activecoursebycode")
    fun activeCourseByCode(@Header("membertoken") membertoken: String, @Body param: ActiveCourseParam): Flowable<BaseResponseBean<String>>

    /**
     * The body is CancelCollectParam, the same type that cancelcollect posts.
     */
    @POST("getcataloglist")
    fun getCatalogList(@Header("membertoken") membertoken: String, @Body param: CancelCollectParam): Flowable<BaseResponseBean<CourseCatalogDetail>>

    /**
     * Two schedule catalog calls take different params, ScheduleCatalogParam and
     * SingleScheduleParam, but both return ScheduleSingleBean.
     */
    @POST("getschedulecataloglist")
    fun getScheduleCatalogList(@Header("membertoken") membertoken: String, @Body param: ScheduleCatalogParam): Flowable<BaseResponseBean<ScheduleSingleBean>>

    @POST("getsingleschedulecataloglist")
    fun getSingleScheduleCatalogList(@Header("membertoken") membertoken: String, @Body param: SingleScheduleParam): Flowable<BaseResponseBean<ScheduleSingleBean>>

    /**
     * Neither getverifystring nor submitverifystring sends the membertoken header. The
     * VerifyStringBean returned here holds a nonce, and VerifyStringParam carries a nonce field
     * too, beside mobile, time and sign.
     */
    @POST("getverifystring")
    fun getVerifyString(): Flowable<BaseResponseBean<VerifyStringBean>>

    @POST("submitverifystring")
    fun submitVerifyString(@Body parm: VerifyStringParam): Flowable<BaseResponseBean<String>>

    /**
     * The VerifyCodeParam body holds only the mobile.
     */
    @POST("getverifycode")
    fun getVerifyCode(@Header("membertoken") membertoken: String, @Body param: VerifyCodeParam): Flowable<BaseResponseBean<String>>

    @POST("changebindphone")
    fun changeBindPhone(@Header("membertoken") membertoken: String, @Body param: BindPhoneParam): Flowable<BaseResponseBean<String>>

    /**
     * phonelogin and loginandbindphone both post PhoneLoginParam. Only phonelogin returns a
     * UserBean; loginandbindphone answers with a String payload.
     */
    @POST("phonelogin")
    fun phoneLogin(@Header("membertoken") membertoken: String, @Body param: PhoneLoginParam): Flowable<BaseResponseBean<UserBean>>

    @POST("loginandbindphone")
    fun loginAndBindPhone(@Header("membertoken") membertoken: String, @Body param: PhoneLoginParam): Flowable<BaseResponseBean<String>>

    @POST("getprovincelist")
    fun getProvinceList(@Header("membertoken") membertoken: String): Flowable<BaseResponseBean<MutableList<Province>>>

    @POST("feedback")
    fun feedback(@Header("membertoken") membertoken: String, @Body param: FeedbackParam): Flowable<BaseResponseBean<String>>

    @POST("getagentqrcode")
    fun getAgentQRcode(@Header("membertoken") token: String, @Body param: ExtendQRcodeParam): Flowable<BaseResponseBean<ExtendQRcodeBean>>

    /**
     * UseCouponExchangeSubscriber matches this type and forwards msg to requestSuccess.
     */
    @POST("usecouponexchange")
    fun useCouponExchange(@Header("membertoken") membertoken: String, @Body param: ExchangeCourseParam): Flowable<BaseResponseBean<String>>

    @POST("login")
    fun login(@HeaderMap headers: Map<String, String>, @Body parm: LoginParam): Flowable<BaseResponseBean<UserBean>>

    /**
     * createorder returns a CreateOrderBean. confirmorder and orderpay both post OrderPayParam;
     * confirmorder gets a String back and orderpay an OrderPaymentBean.
     */
    @POST("createorder")
    fun createOrder(@Header("membertoken") membertoken: String, @Body parm: CreateOrderParam): Flowable<BaseResponseBean<CreateOrderBean>>

    @POST("confirmorder")
    fun confirmOrder(@Header("membertoken") membertoken: String, @Body parm: OrderPayParam): Flowable<BaseResponseBean<String>>

    @POST("orderpay")
    fun orderPay(@Header("membertoken") token: String, @Body param: OrderPayParam): Flowable<BaseResponseBean<OrderPaymentBean>>

    @POST("getpubliccourse")
    fun getPublicCourse(@Header("membertoken") membertoken: String, @Body param: PublicCourseParam): Flowable<BaseResponseBean<PublicCourseBean>>

    /**
     * The three agreement calls differ only in path, and each returns an AgreementBean.
     */
    @POST("getuseragreement")
    fun getUserAgreement(@Header("membertoken") membertoken: String): Flowable<BaseResponseBean<AgreementBean>>

    @POST("getprivateagreement")
    fun getPrivateAgreement(@Header("membertoken") membertoken: String): Flowable<BaseResponseBean<AgreementBean>>

    @POST("getfaceagreement")
    fun getFaceAgreement(@Header("membertoken") membertoken: String): Flowable<BaseResponseBean<AgreementBean>>

    @POST("getexchangecourse")
    fun getExchangeCourse(@Header("membertoken") membertoken: String): Flowable<BaseResponseBean<MutableList<CourseSubjectBean>>>

    @POST("addteacherrecord")
    fun addTeacherRecord(@Header("membertoken") membertoken: String, @Body param: AddTeacherParam): Flowable<BaseResponseBean<String>>

    @POST("addrecord")
    fun addRecord(@Header("membertoken") token: String, @Body param: AddRecordParam): Flowable<BaseResponseBean<String>>

    @POST("getmyorderlist")
    fun getMyOrderList(@Header("membertoken") token: String, @Body param: MyOrderParam): Flowable<BaseResponseBean<MutableList<MyOrderBean>>>

    /**
     * addtocollect posts AddCollectParam, while cancelcollect posts CancelCollectParam, the body
     * getcataloglist also uses.
     */
    @POST("addtocollect")
    fun addToCollect(@Header("membertoken") membertoken: String, @Body param: AddCollectParam): Flowable<BaseResponseBean<String>>

    @POST("cancelcollect")
    fun cancelCollect(@Header("membertoken") membertoken: String, @Body param: CancelCollectParam): Flowable<BaseResponseBean<String>>

    @POST("gethappylist")
    fun getHappyList(@Header("membertoken") membertoken: String): Flowable<BaseResponseBean<MutableList<HappyBean>>>

    @POST("searchotherrecord")
    fun searchOtherRecord(@Header("membertoken") token: String, @Body param: SearchOtherParam): Flowable<BaseResponseBean<OtherRecordBean>>

    @POST("getotherrddetaillist")
    fun getOtherRdDetaillist(@Header("membertoken") token: String, @Body param: OtherDetailParam): Flowable<BaseResponseBean<OtherDetailBean>>

    @POST("getallplaylist")
    fun getAllPlayList(@Header("membertoken") membertoken: String, @Body param: PlayListParam): Flowable<BaseResponseBean<PlayListData>>

    @POST("addplayrecord")
    fun addPlayRecord(@Header("membertoken") membertoken: String, @Body param: AudioAddRecordParam): Flowable<BaseResponseBean<String>>

    @POST("getcourselist")
    fun getCourselist(@Header("membertoken") membertoken: String, @Body param: MainCourseParam): Flowable<BaseResponseBean<MutableList<CourseResponseBean>>>

    @POST("getnoticelist")
    fun getNoticelist(@Header("membertoken") membertoken: String): Flowable<BaseResponseBean<MutableList<NoticeBean>>>

    @POST("getcourselearnedlist")
    fun getCourseLearnedList(@Header("membertoken") token: String, @Body param: CourseLearnedParam): Flowable<BaseResponseBean<MutableList<CourseLearnedDetailBean>>>

    /**
     * Returns a UserInfoBean whose four fields are non-null Strings.
     */
    @POST("getmineuserinfo")
    fun getMineUserInfo(@Header("membertoken") membertoken: String): Flowable<BaseResponseBean<UserInfoBean>>

    /**
     * Among a UserActiveCourseBean's fields, only checked is a var.
     */
    @POST("getuseractivecourse")
    fun getUserActiveCourse(@Header("membertoken") token: String): Flowable<BaseResponseBean<MutableList<UserActiveCourseBean>>>

    /**
     * The last two calls are token-only reads returning a MessageCountBean and a StudentTimeBean
     * list.
     */
    @POST("getmessagecount")
    fun getMessageCount(@Header("membertoken") token: String): Flowable<BaseResponseBean<MessageCountBean>>

    @POST("getstudenttimelist")
    fun getStudentTimeList(@Header("membertoken") token: String): Flowable<BaseResponseBean<MutableList<StudentTimeBean>>>
}
