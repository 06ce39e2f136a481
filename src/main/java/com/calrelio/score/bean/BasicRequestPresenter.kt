/*
 * Turns each view request into one network call on the injected RetrofitHelper and routes the
 * outcome back to the BasicRequestContract.View. Every method runs the same chain: the helper's
 * stream passes through compose with the rxSchedulerHelper transformer, subscribeWith attaches an
 * anonymous BaseSubscriber built with mView, and the resulting subscription is handed to the
 * inherited addSubscribe. On success a callback forwards either the response's data or its msg to
 * a view method. On failure every method except getCatalogList calls requestFailed with the
 * message. The numeric code is dropped in every method.
 */
package com.calrelio.score.bean

import com.calrelio.score.retrofit.RetrofitHelper
import com.calrelio.score.retrofit.RxPresenter
import com.calrelio.score.rx.BaseSubscriber
import com.calrelio.score.rx.rxSchedulerHelper

import javax.inject.Inject

class BasicRequestPresenter @Inject constructor(retrofitHelper: RetrofitHelper)
    : RxPresenter<BasicRequestContract.View>(),
            BasicRequestContract.Presenter<BasicRequestContract.View>{

    /**
     * Copies the constructor parameter into a public read-only property. Because it is never
     * reassigned, every request from this presenter goes through the same helper instance.
     */
    val retrofitHelper = retrofitHelper

    /**
     * Serves as the template for every method below. BaseSubscriber receives the value mView has
     * when the call is made, while the callbacks read mView again when they run. If mView changes
     * in between, the two can differ. Because the callbacks use a safe call, a result arriving
     * while mView is null is silently discarded.
     */
    override fun checkNewVersion(param: NewVersionParam) {
        // subscribeWith returns the observer object it was given, so disposable is the anonymous
        // BaseSubscriber itself. This class keeps no other reference to it.
        var disposable = retrofitHelper.checkNewVersion(param)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<NewVersionBean>>(mView) {
                    // Only the data field of the response is forwarded here; the msg text in the
                    // same response does not reach the view for this call.
                    override fun onSuccess(data: BaseResponseBean<NewVersionBean>) {
                        mView?.checkNewVersionSuccess(data.data)
                    }

                    // The code argument is ignored here and in every other failure handler. Two
                    // failures with the same message text therefore look identical to the view.
                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        // This must come after subscribeWith, because the subscription object exists only once
        // subscribeWith has returned. A subscription not passed here is held by nothing else in
        // this class.
        addSubscribe(disposable)
    }

    /**
     * This call shares the CrActiveStatusBean response type with checkCourseStatus, but it reports
     * through its own callback, so the view can tell the two results apart.
     */
    override fun getAwardDetail(token: String) {
        var disposable = retrofitHelper.getAwardDetail(token)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<CrActiveStatusBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<CrActiveStatusBean>) {
                        mView?.getAwardDetailSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * The response is typed with String data, yet only msg reaches withdrawAwardSuccess; the data
     * string is dropped.
     */
    override fun withdrawAward(token: String) {
        var disposable = retrofitHelper.withdrawAward(token)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        mView?.withdrawAwardSuccess(data.msg)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * No emptiness check is made here. An empty list is handed to getWithDrawCashListSuccess
     * exactly as a full one would be.
     */
    override fun getWithDrawCashList(token: String) {
        var disposable = retrofitHelper.getWithDrawCashList(token)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<WithdrawCashBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<WithdrawCashBean>>) {
                        mView?.getWithDrawCashListSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * The token is passed through unchanged; the presenter never inspects or validates it, here or
     * in any other method.
     */
    override fun getSignDetail(token: String) {
        var disposable = retrofitHelper.getSignDetail(token)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<SignDetailBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<SignDetailBean>) {
                        mView?.getSignDetailSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * This is one of ten methods that report success through the shared requestSuccess:
     * addSignRecord, deleteAnyCollect, changeAnyMessage, changeBindPhone, feedback,
     * useCouponExchange, confirmOrder, addTeacherRecord, addToCollect and cancelCollect. A view
     * that starts more than one of these at once cannot tell from the callback which one finished.
     */
    override fun addSignRecord(token: String) {
        var disposable = retrofitHelper.addSignRecord(token)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        mView?.requestSuccess(data.msg)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * Only the msg text goes to getCouponSuccess; whatever the String data field holds is not
     * forwarded.
     */
    override fun getCoupon(token: String) {
        var disposable = retrofitHelper.getCoupon(token)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        mView?.getCouponSuccess(data.msg)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * The item type CourseSubjectBean is the same as in getExchangeCourse, but each call has its
     * own success callback.
     */
    override fun getCollectList(token: String) {
        var disposable = retrofitHelper.getCollectList(token)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<CourseSubjectBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<CourseSubjectBean>>) {
                        mView?.getCollectListSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * The province list is forwarded as received. Any nesting inside Province is left to the view.
     */
    override fun getAreaList(token: String) {
        var disposable = retrofitHelper.getAreaList(token)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<Province>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<Province>>) {
                        mView?.getAreaListSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * The DeleteIdsParam is sent as-is, with no check on its contents. changeAnyMessage takes the
     * same parameter type but calls a different helper method.
     */
    override fun deleteAnyCollect(membertoken: String, param: DeleteIdsParam) {
        var disposable = retrofitHelper.deleteAnyCollect(membertoken, param)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        mView?.requestSuccess(data.msg)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * This call reuses DeleteIdsParam and, like deleteAnyCollect, reports only the msg through
     * requestSuccess.
     */
    override fun changeAnyMessage(membertoken: String, param: DeleteIdsParam) {
        var disposable = retrofitHelper.changeAnyMessage(membertoken, param)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        mView?.requestSuccess(data.msg)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * The message list goes straight to getMessageListSuccess. This presenter does not filter or
     * sort it.
     */
    override fun getMessageList(membertoken: String) {
        var disposable = retrofitHelper.getMessageList(membertoken)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<MessageItemBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<MessageItemBean>>) {
                        mView?.getMessageListSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * The teacher list is forwarded unchanged to getTeacherListSuccess.
     */
    override fun getTeacherList(membertoken: String) {
        var disposable = retrofitHelper.getTeacherList(membertoken)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<TeachersBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<TeachersBean>>) {
                        mView?.getTeacherListSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * The single RecordDetailBean from data is forwarded to getMemberRecordSuccess.
     */
    override fun getMemberRecord(membertoken: String) {
        var disposable = retrofitHelper.getMemberRecord(membertoken)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<RecordDetailBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<RecordDetailBean>) {
                        mView?.getMemberRecordSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * This call uses the same response type as getAwardDetail but a different helper call and a
     * separate view callback.
     */
    override fun checkCourseStatus(membertoken: String) {
        var disposable = retrofitHelper.checkCourseStatus(membertoken)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<CrActiveStatusBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<CrActiveStatusBean>) {
                        mView?.checkCourseStatusSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * This is the only method that deviates from the common pattern. Success passes both data and
     * msg, and failure goes to getCatalogListFailed instead of requestFailed. A view that handles
     * every error in requestFailed will not see errors from this call there. The parameter type is
     * CancelCollectParam, the same type cancelCollect takes.
     */
    override fun getCatalogList(membertoken: String, param: CancelCollectParam) {
        var disposable = retrofitHelper.getCatalogList(membertoken, param)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<CourseCatalogDetail>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<CourseCatalogDetail>) {
                        // Both fields come from the same response object, so the view gets the
                        // catalog and its message text together in one call.
                        mView?.getCatalogListSuccess(data.data, data.msg)
                    }

                    override fun onFailure(code: Int, message: String) {
                        // Failures route here instead of requestFailed, so the view can react to
                        // catalog errors separately.
                        mView?.getCatalogListFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * Only msg is forwarded to getVerifyCodeSuccess, so any code value the server might put in
     * data does not reach the view through this path.
     */
    override fun getVerifyCode(membertoken: String, param: VerifyCodeParam) {
        var disposable = retrofitHelper.getVerifyCode(membertoken, param)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        mView?.getVerifyCodeSuccess(data.msg)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * The BindPhoneParam is passed through unchanged, and success reports only msg through
     * requestSuccess.
     */
    override fun changeBindPhone(membertoken: String, param: BindPhoneParam) {
        var disposable = retrofitHelper.changeBindPhone(membertoken, param)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        mView?.requestSuccess(data.msg)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * This call returns the same UserBean type as login but reports through phoneLoginSuccess, so
     * the two login paths stay separate for the view.
     */
    override fun phoneLogin(membertoken: String, param: PhoneLoginParam) {
        var disposable = retrofitHelper.phoneLogin(membertoken, param)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<UserBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<UserBean>) {
                        mView?.phoneLoginSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * This call takes the same PhoneLoginParam as phoneLogin but expects String data and forwards
     * only msg.
     */
    override fun loginAndBindPhone(membertoken: String, param: PhoneLoginParam) {
        var disposable = retrofitHelper.loginAndBindPhone(membertoken, param)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        // Reports the message text through loginAndBindPhoneSuccess instead of the shared
                        // requestSuccess, so this result stays distinguishable.
                        mView?.loginAndBindPhoneSuccess(data.msg)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * The FeedbackParam is sent unchanged. Success is reported only as text through
     * requestSuccess.
     */
    override fun feedback(membertoken: String, param: FeedbackParam) {
        var disposable = retrofitHelper.feedback(membertoken, param)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        mView?.requestSuccess(data.msg)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * The parameter is named token rather than membertoken, but it is passed in the same first
     * position as in the other methods. The ExtendQRcodeBean from data goes to
     * getAgentQRcodeSuccess.
     */
    override fun getAgentQRcode(token: String, param: ExtendQRcodeParam) {
        var disposable = retrofitHelper.getAgentQRcode(token, param)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ExtendQRcodeBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<ExtendQRcodeBean>) {
                        mView?.getAgentQRcodeSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * The ExchangeCourseParam is passed through unchanged. Only the msg of the response reaches
     * the view.
     */
    override fun useCouponExchange(membertoken: String, param: ExchangeCourseParam) {
        var disposable = retrofitHelper.useCouponExchange(membertoken, param)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        mView?.requestSuccess(data.msg)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    override fun login(headers: @JvmSuppressWildcards() Map<String, String>, parm: LoginParam) {
        var disposable = retrofitHelper.login(headers, parm)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<UserBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<UserBean>) {
                        mView?.loginSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * The presenter does not link createOrder, confirmOrder and orderPay. It keeps no
     * CreateOrderBean, so any value the later calls need must be carried by the caller into their
     * parameters.
     */
    override fun createOrder(membertoken: String, parm: CreateOrderParam) {
        var disposable = retrofitHelper.createOrder(membertoken, parm)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<CreateOrderBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<CreateOrderBean>) {
                        mView?.createOrderSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * This call takes the same OrderPayParam type as orderPay but reports only msg through
     * requestSuccess, while orderPay returns an OrderPaymentBean.
     */
    override fun confirmOrder(membertoken: String, parm: OrderPayParam) {
        var disposable = retrofitHelper.confirmOrder(membertoken, parm)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        mView?.requestSuccess(data.msg)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * The OrderPaymentBean in data is forwarded to orderPaySuccess. No other method here passes
     * that type to the view.
     */
    override fun orderPay(token: String, param: OrderPayParam) {
        var disposable = retrofitHelper.orderPay(token, param)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<OrderPaymentBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<OrderPaymentBean>) {
                        mView?.orderPaySuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * The PublicCourseBean from data goes straight to getPublicCourseSuccess.
     */
    override fun getPublicCourse(membertoken: String) {
        var disposable = retrofitHelper.getPublicCourse(membertoken)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<PublicCourseBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<PublicCourseBean>) {
                        mView?.getPublicCourseSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * getPrivateAgreement and getFaceAgreement report through this same getUserAgreementSuccess
     * callback. All three agreement results therefore arrive at the view on one path.
     */
    override fun getUserAgreement(membertoken: String) {
        var disposable = retrofitHelper.getUserAgreement(membertoken)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<AgreementBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<AgreementBean>) {
                        mView?.getUserAgreementSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * The result goes to getUserAgreementSuccess, the callback getUserAgreement uses, rather than
     * to a callback of its own.
     */
    override fun getPrivateAgreement(membertoken: String) {
        var disposable = retrofitHelper.getPrivateAgreement(membertoken)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<AgreementBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<AgreementBean>) {
                        mView?.getUserAgreementSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * The result also goes to getUserAgreementSuccess. If two agreement requests are in flight,
     * the view cannot tell from the callback which one answered.
     */
    override fun getFaceAgreement(membertoken: String) {
        var disposable = retrofitHelper.getFaceAgreement(membertoken)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<AgreementBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<AgreementBean>) {
                        mView?.getUserAgreementSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * The CourseSubjectBean list is forwarded to getExchangeCourseSuccess unchanged.
     */
    override fun getExchangeCourse(membertoken: String) {
        var disposable = retrofitHelper.getExchangeCourse(membertoken)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<CourseSubjectBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<CourseSubjectBean>>) {
                        mView?.getExchangeCourseSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * Success reports only msg through the shared requestSuccess, unlike addRecord, which has its
     * own callback.
     */
    override fun addTeacherRecord(membertoken: String, param: AddTeacherParam) {
        var disposable = retrofitHelper.addTeacherRecord(membertoken, param)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        mView?.requestSuccess(data.msg)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * Success goes to addRecordSuccess rather than requestSuccess, so the view can single out this
     * result.
     */
    override fun addRecord(token: String, param: AddRecordParam) {
        var disposable = retrofitHelper.addRecord(token, param)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        mView?.addRecordSuccess(data.msg)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * The MyOrderParam is forwarded without inspection, and the resulting list goes to
     * getMyOrderListSuccess as received.
     */
    override fun getMyOrderList(token: String, param: MyOrderParam) {
        var disposable = retrofitHelper.getMyOrderList(token, param)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<MyOrderBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<MyOrderBean>>) {
                        mView?.getMyOrderListSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * This call and cancelCollect both report through requestSuccess. A view toggling a collection
     * cannot tell from the callback which of the two finished.
     */
    override fun addToCollect(membertoken: String, param: AddCollectParam) {
        var disposable = retrofitHelper.addToCollect(membertoken, param)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        mView?.requestSuccess(data.msg)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * This call takes the same CancelCollectParam type as getCatalogList but follows the common
     * success and failure routing.
     */
    override fun cancelCollect(membertoken: String, param: CancelCollectParam) {
        var disposable = retrofitHelper.cancelCollect(membertoken, param)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        mView?.requestSuccess(data.msg)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                })
        addSubscribe(disposable)
    }

}
