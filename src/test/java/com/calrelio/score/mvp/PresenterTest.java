/*
 * Runs the app's two presenters and its BaseSubscriber against the in-process BackendServer and
 * checks that data and failures reach the attached view. The RetrofitHelper comes from the
 * application's component, as the app wires it. The server is started once for the class, and its
 * state is reset before each test, so seeded records such as the favourites behind seed-token
 * start fresh. Replies are delivered through the main looper, which await() keeps running.
 */
package com.calrelio.score.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.retrofit.BaseSubscriber;
import com.calrelio.score.retrofit.RetrofitHelper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import io.reactivex.Flowable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The presenters, wired as the app wires them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PresenterTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.ensureStarted();
    }

    @Before
    public void resetBackend() {
        BackendServer.reset();
    }

    /**
     * Makes up to 250 rounds of 20 ms, about five seconds in all, running queued main-looper work
     * each round so that callbacks posted there are delivered. It returns null if nothing arrived
     * in time.
     */
    static <T> T await(AtomicReference<T> ref) {
        for (int i = 0; i < 250 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return ref.get();
    }

    private RetrofitHelper helper() {
        return BaseApplication.getInstance().getAppComponent().getRetrofitHelper();
    }

    @Test
    public void activityPresenterDeliversDataAndFailures() {
        AtomicReference<List<CourseSubjectBean>> collected = new AtomicReference<>();
        AtomicReference<String> failed = new AtomicReference<>();
        BasicRequestPresenter presenter = new BasicRequestPresenter(helper());
        presenter.attachView(new BasicRequestContract.View() {
            @Override
            public void getCollectListSuccess(List<CourseSubjectBean> data) {
                collected.set(data);
            }

            @Override
            public void requestFailed(String msg) {
                failed.set(msg);
            }
        });
        // With a known token, getcollectlist answers the user's favourites, and the first of them
        // holds resource 1012.
        presenter.getCollectList("seed-token");
        assertEquals("1012", await(collected).get(0).getCourse_resource_id());
        assertNull(failed.get());

        // An unknown token matches no user, and getcollectlist is not a public call. BackendServer
        // therefore answers code 401 with 请先登录 inside an HTTP 200 reply, and that message must
        // reach requestFailed.
        presenter.getCollectList("unknown-token");
        assertEquals("请先登录", await(failed));
    }

    @Test
    public void fragmentPresenterDeliversDataAndFailures() {
        AtomicReference<MessageCountBean> count = new AtomicReference<>();
        AtomicReference<String> failed = new AtomicReference<>();
        FragmentRequestPresenter presenter = new FragmentRequestPresenter(helper());
        presenter.attachView(new FragmentRequestContract.View() {
            @Override
            public void getMessageCountSuccess(MessageCountBean data) {
                count.set(data);
            }

            @Override
            public void requestFailed(String msg) {
                failed.set(msg);
            }
        });
        presenter.getMessageCount("seed-token");
        assertEquals(2, await(count).getCount());

        // An empty token is treated as no token at all, which gives the same 401 message.
        presenter.getMessageCount("");
        assertEquals("请先登录", await(failed));
    }

    @Test
    public void networkErrorReachesOnFailureWithMinusOne() {
        AtomicReference<String> failure = new AtomicReference<>();
        // A Flowable that fails at once with an IOException plays the part of an unreachable
        // server, so no request is made.
        Flowable.<BaseResponseBean<String>>error(new IOException("connection refused"))
                .subscribeWith(new BaseSubscriber<BaseResponseBean<String>>(new BaseContract.BaseView() { }) {
                    @Override
                    public void onSuccess(BaseResponseBean<String> data) {
                        failure.set("success");
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        failure.set(code + ":" + message);
                    }
                });
        // The error is delivered during subscribeWith, so it can be read without waiting: code -1
        // joined to the exception's message.
        assertEquals("-1:connection refused", failure.get());
    }
}
