/*
 * Declares the contract between a screen and its presenter as two nested interfaces: View lists
 * callbacks that hand results or error messages back to the UI, and Presenter<T> lists the
 * requests a screen can start. Neither holds state or code beyond empty defaults, so which
 * callback answers a request, and in what order calls may come, is left to the implementing
 * classes. Most requests take a token string first and a parameter object second.
 */
package com.calrelio.score.bean

class BasicRequestContract {
    // MVP模式，View接口，UI界面，必须实现BaseView接口
    interface View : BaseContract.BaseView {
        /**
         * Every View callback has an empty default body, so a screen overrides only the ones it
         * handles and need not define the rest; calling any other one does nothing.
         */
        fun loginSuccess(data: UserBean?) {}

        fun loginAndBindPhoneSuccess(msg: String?) {}

        /**
         * The generic failure and success callbacks carry only a nullable message, so handlers
         * must cope with a missing text.
         */
        fun requestFailed(msg: String?) {}
        fun requestSuccess(msg: String?) {}

        fun getCollectListSuccess(data: List<CourseSubjectBean>?) {}

        fun getPublicCourseSuccess(data: PublicCourseBean?) {}
        fun getExchangeCourseSuccess(data: List<CourseSubjectBean>?){}

        fun getVerifyCodeSuccess(msg: String?) {}

        fun getTeacherListSuccess(data: List<TeachersBean>?) {}
        fun getAreaListSuccess(data: List<Province>?) {}
        fun addRecordSuccess(msg: String?) {}
        //获取签到详情成功
        fun getSignDetailSuccess(data: SignDetailBean?) {}
        //获取用户的提现记录列表成功
        fun getWithDrawCashListSuccess(data: List<WithdrawCashBean>?) {}
        //获取协议
        fun getUserAgreementSuccess(data: AgreementBean?) {}

        //登陆绑定手机号
        fun phoneLoginSuccess(data: UserBean?) {}

        /**
         * This is the only success callback carrying both data and a message, and catalog loading
         * is the only request with its own failure callback apart from requestFailed.
         */
        fun getCatalogListSuccess(data: CourseCatalogDetail?, msg: String?) {}
        fun getCatalogListFailed(msg: String?) {}

        fun getMemberRecordSuccess(data: RecordDetailBean?) {}

        fun createOrderSuccess(data: CreateOrderBean?) {}
        fun orderPaySuccess(orderPaymentBean: OrderPaymentBean?) {}

        fun getMyOrderListSuccess(data: List<MyOrderBean>?) {}

        fun getCouponSuccess(msg: String?) {}

        fun getMessageListSuccess(data: List<MessageItemBean>?) {}

        /**
         * Both this and checkCourseStatusSuccess deliver a CrActiveStatusBean, so a screen
         * overriding both receives the same type from two requests.
         */
        fun getAwardDetailSuccess(data: CrActiveStatusBean?) {}
        fun checkCourseStatusSuccess(data: CrActiveStatusBean?) {}
        fun withdrawAwardSuccess(msg: String?) {}
        fun getAgentQRcodeSuccess(data: ExtendQRcodeBean?) {}

        fun checkNewVersionSuccess(data: NewVersionBean?) {}
    }

    /**
     * MVP中Presenter接口
     */
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        /**
         * login is the only request taking a header map instead of a token, and the map's mutable
         * type lets the callee change its entries.
         */
        fun login(headers: MutableMap<String, String>, parm: LoginParam)

        fun addToCollect(membertoken: String, param: AddCollectParam)

        fun cancelCollect(membertoken: String, param: CancelCollectParam)

        fun getCollectList(token: String)

        fun getPublicCourse(membertoken: String)

        fun addRecord(token: String, param: AddRecordParam)

        fun getExchangeCourse(membertoken: String)

        fun getVerifyCode(membertoken: String, param: VerifyCodeParam)

        fun getTeacherList(token: String)

        fun deleteAnyCollect(membertoken: String, param: DeleteIdsParam)

        fun addTeacherRecord(token: String, param: AddTeacherParam)

        fun getAreaList(token: String)


        /**
         * The three agreement requests share one signature, while View has a single agreement
         * callback typed AgreementBean.
         */
        fun getUserAgreement(membertoken: String)
        fun getFaceAgreement(membertoken: String)
        fun getPrivateAgreement(membertoken: String)

        fun loginAndBindPhone(membertoken: String, param: PhoneLoginParam)
        fun changeBindPhone(membertoken: String, param: BindPhoneParam)

        fun useCouponExchange(membertoken: String, param: ExchangeCourseParam)

        fun changeAnyMessage(membertoken: String, param: DeleteIdsParam)

        //添加签到记录
        fun addSignRecord(token: String)

        fun getSignDetail(token: String)
        //获取用户的提现记录列表
        fun getWithDrawCashList(membertoken: String)

        /**
         * CancelCollectParam is reused here, so changing that class affects both cancelling a
         * collection and loading a catalog.
         */
        fun getCatalogList(membertoken: String, param: CancelCollectParam)

        fun phoneLogin(membertoken: String, param: PhoneLoginParam)

        fun getMemberRecord(token: String)

        //创建课程订单
        fun createOrder(membertoken: String, parm: CreateOrderParam)

        /**
         * confirmOrder and orderPay take the same OrderPayParam type.
         */
        fun confirmOrder(membertoken: String, parm: OrderPayParam)

        fun getMyOrderList(token: String, param: MyOrderParam)

        fun getCoupon(token: String)

        fun getMessageList(token: String)

        fun orderPay(token: String, param: OrderPayParam)

        fun getAwardDetail(token: String)
        fun checkCourseStatus(membertoken: String)
        fun withdrawAward(token: String)
        fun getAgentQRcode(token: String,param: ExtendQRcodeParam)
        /**
         * checkNewVersion takes neither a token nor a header map, only its parameter object.
         */
        fun checkNewVersion(param: NewVersionParam)
        fun feedback(membertoken: String,param: FeedbackParam)
    }
}
