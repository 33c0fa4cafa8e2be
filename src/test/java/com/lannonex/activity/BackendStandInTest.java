/*
 * Exercises the app's own HTTP client and JSON parser against the test backend. call() sends a GET
 * or POST, waits for the response handler and returns the body or a failure text; login() posts
 * credentials and parses the outcome. The test checks a wrong password and the not-logged-in
 * answer first. It then checks that a successful login's cookie carries to later reads, through a
 * fresh cookie store and to another host, and that a double-slash path is still served.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.lannonex.json.JsonUtils;
import com.lannonex.model.LoginResultInfo;
import com.lannonex.result.LoginResult;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The app's own HTTP client and parser against the backend stand-in: a login changes what the next read returns. */
@RunWith(RobolectricTestRunner.class)
public class BackendStandInTest {

    /**
     * One client per test, created in setUp and shared by every call so its cookies carry the
     * session.
     */
    private MopAsyncHttpClient client;

    @Before
    public void setUp() {
        TestBackend.start();
        client = new MopAsyncHttpClient();
        // PersistentCookieStore keeps cookies in the application's shared preferences, so a store
        // made later on the same application sees cookies saved by an earlier one.
        client.setCookieStore(new PersistentCookieStore(RuntimeEnvironment.getApplication()));
    }

    private String call(boolean post, String url, RequestParams params) throws InterruptedException {
        // A one-element array lets the anonymous handler hand back the body; null means no answer
        // yet.
        final String[] body = new String[1];
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] bytes) {
                body[0] = new String(bytes);
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] bytes, Throwable error) {
                // Failures are folded into the returned text with a "failed: " prefix, which
                // callers test with startsWith.
                body[0] = "failed: " + error;
            }
        };
        if (post) {
            client.post(RuntimeEnvironment.getApplication(), url, params, handler);
        } else {
            client.get(RuntimeEnvironment.getApplication(), url, params, handler);
        }
        // Polls up to 200 times at 50 ms, about 10 seconds, idling the main looper each time
        // because the handler's callbacks are posted there. On timeout the method returns null.
        for (int i = 0; i < 200 && body[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return body[0];
    }

    private LoginResultInfo login(String password) throws Exception {
        RequestParams params = new RequestParams();
        params.put("loginName", "老猫");
        params.put("loginPasswd", password);
        // getResult holds the login outcome; after a wrong password it carries an error text.
        return JsonUtils.parseObject(call(true, "http://rest.portal.example/login.json", params),
                LoginResult.class).getResult();
    }

    @Test
    public void loginChecksThePasswordAndTheSessionReachesTheUserInfo() throws Exception {
        assertEquals("用户名或密码错误", login("wrong").getError());
        // Without a session, the user info answer contains userNotLogin.
        assertEquals(true, call(false, "http://api.example/hi/ugc/userInfo.json", new RequestParams())
                .contains("userNotLogin"));

        LoginResultInfo info = login("maomao123");
        assertNull(info.getError());
        // 1001 is the uid the backend data gives this account.
        assertEquals(1001, info.getUid());
        String userInfo = call(false, "http://api.example/hi/ugc/userInfo.json", new RequestParams());
        assertEquals(true, userInfo.contains("老猫"));
        // a new cookie store, as each screen makes, keeps the session for the other hosts too
        client.setCookieStore(new PersistentCookieStore(RuntimeEnvironment.getApplication()));
        assertEquals(true, call(false, "http://rest.api.example/hi/ugc/userInfo.json", new RequestParams())
                .contains("老猫"));
        // the app names some paths with a double slash
        assertEquals(false, call(false, "http://api.portal.example//punch.json", new RequestParams())
                .startsWith("failed"));
    }
}
