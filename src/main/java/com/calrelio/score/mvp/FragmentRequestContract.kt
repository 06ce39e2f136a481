/*
 * Defines a paired presenter and view contract for screens that load course, notice, user, banner,
 * message and test-paper data. Presenter methods return nothing, so results come back only through
 * View callbacks, most named after their request with a Success suffix.
 */
package com.calrelio.score.mvp

class FragmentRequestContract {
    /**
     * Every request except getBanners takes a token string as its first argument.
     */
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getCourselist(membertoken: String, param: MainCourseParam)

        fun getNoticelist(membertoken: String)

        fun getCourseLearnedList(token:String, param:CourseLearnedParam)

        fun checkCourseStatus(membertoken: String)

        fun getMineUserInfo(membertoken: String)

        fun getUserActiveCourse(token:String)

        fun cancelCollect(token:String, param:CancelCollectParam)

        fun addToCollect(token:String, param:AddCollectParam)

        fun getMessageCount(token:String)

        fun getBanners()

        fun getStudentTimeList(token: String)

        fun getPersonInfo(membertoken: String)

        fun getTestPaperList(token: String, param: TestPaperParam)

        fun getTestPaperReviewList(token: String, param: TestExamQuestionParam)

        fun studentTestSubject(membertoken: String)

    }

    /**
     * Each callback has an empty default body, so an implementing screen overrides only the
     * results it handles.
     */
    interface View : BaseContract.BaseView {

        fun getCourselistSuccess(data: List<CourseResponseBean>?) {}
        fun getNoticelistSuccess(data: List<NoticeBean>?) {}
        fun getCourseLearnedListSuccess(data: List<CourseLearnedDetailBean>?) {}
        fun checkCourseStatusSuccess(data: CrActiveStatusBean?) {}
        fun getMineUserInfoSuccess(data: UserInfoBean?) {}
        fun getUserActiveCourseSuccess(data: List<UserActiveCourseBean>?) {}
        /**
         * These carry only a message string, with no request-specific data.
         */
        fun requestFailed(msg:String?){}
        fun requestSuccess(msg:String?) {}
        fun getMessageCountSuccess(data: MessageCountBean?) {}
        fun getBannersSuccess(data: AdvertiseBody?) {}
        fun getStudentTimeListSuccess(data: List<StudentTimeBean>?) {}
        fun getPersonInfoSuccess(data: PersonalInfoBean?) {}
        /**
         * Only person-info and test-subject requests have their own failure callbacks.
         */
        fun getPersonInfoFailed(msg: String?) {}
        fun getTestPaperListSuccess(data: List<TestPaper>?) {}
        fun getTestPaperReviewListSuccess(data: TestPaperReviewData?) {}
        fun studentTestSubjectSuccess(data: List<TestSubjectBean>?) {}
        fun studentTestSubjectFail(msg: String?) {}

    }
}
