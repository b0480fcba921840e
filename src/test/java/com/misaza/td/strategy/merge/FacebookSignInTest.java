/*
 * Exercises the Facebook sign-in path of UnityPlayerActivity against the shared SERVER. A launch
 * signs in, stores the profile in default shared preferences and POSTs it to /user/login. A
 * missing profile, a login answer that is not JSON, or a cancelled result each end in a toast, a
 * logout or a listener failure. The prefs and login helpers only read state the activity leaves
 * behind, so each test launches first and polls with waitFor, because sign-in finishes off the
 * test thread.
 */
package com.misaza.td.strategy.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

public class FacebookSignInTest extends AppTestBase {

    /**
     * Reads the app-wide default preferences, the same store the sign-in code writes its fb_ keys
     * to.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.instance);
    }

    /**
     * Returns the first recorded request whose path begins with /user/login, or null if sign-in
     * never reached the server; startsWith lets a query string follow the path.
     */
    private static RecordedRequest login() {
        for (RecordedRequest request : SERVER.requests()) {
            if (request.getPath().startsWith("/user/login")) {
                return request;
            }
        }
        return null;
    }

    @Test
    public void launchSignsInAndLogsInToServer() throws Exception {
        launch();
        // Polls until the token appears, since sign-in and the server login complete
        // asynchronously; asserting any earlier would race them.
        waitFor(() -> prefs().contains("fb_user_token"));
        // The expected picture URL is the server base, then the user id, then a 100x100 size
        // query. The stored pref and the login body must both carry exactly this string.
        String pic = System.getProperty("server.url") + "100000000000001/picture?width=100&height=100";
        assertEquals("100000000000001", prefs().getString("fb_user_id", null));
        assertEquals("Stub Player", prefs().getString("fb_user_name", null));
        assertEquals(pic, prefs().getString("fb_user_profile_pic", null));
        assertTrue(prefs().getBoolean("got_fb_info", false));
        assertEquals("stub-login-token", prefs().getString("fb_user_token", null));

        RecordedRequest login = login();
        assertEquals("POST", login.getMethod());
        JSONObject body = new JSONObject(login.getBody().readUtf8());
        assertEquals("100000000000001", body.getString("uniqId"));
        assertEquals(1, body.getInt("authType"));
        // The first and last names are the profile name "Stub Player" split at its space.
        assertEquals("Stub", body.getString("firstName"));
        assertEquals("Player", body.getString("lastName"));
        assertEquals(pic, body.getString("profileUrl"));
        // Requiring an sv key in the decoded device header shows the login call goes through the
        // client that adds that header.
        assertTrue(NetworkLibrariesTest.deviceInfo(login).has("sv"));
    }

    @Test
    public void missingProfileLogsOutAndFailedLoginReachesListener() {
        // Without the me answer the profile fetch fails, so a failure toast shows, the user is
        // logged out (LoginManager logs, no current token) and /user/login is never called.
        SERVER.remove("me");
        UnityPlayerActivity activity = launch();
        assertEquals(activity.getString(com.misaza.td.strategy.mergemod.R.string.sign_in_failure),
                ShadowToast.getTextOfLatestToast());
        assertTrue(logs("LoginManager").size() > 0);
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(login());

        // With a fresh server whose login answer is not JSON, a forwarded login result reports
        // success from sign-in and then failure from the server call, in that order.
        SERVER.reset();
        SERVER.putPlain("user/login", "not json");
        List<String> calls = new ArrayList<>();
        activity.gotFbInfoCallback = new UnityPlayerActivity.IapVerifyListener() {
            public void onSuccess() {
                calls.add("success");
            }

            public void onFailure() {
                calls.add("failure");
            }
        };
        activity.onActivityResult(CallbackManager.Forwarder.LOGIN_REQUEST, Activity.RESULT_OK, null);
        waitFor(() -> calls.contains("failure"));
        assertEquals(List.of("success", "failure"), calls);

        // With no login answer at all, the same pair repeats and the count reaches four, so the
        // listener stays set after the first result.
        SERVER.remove("user/login");
        activity.onActivityResult(CallbackManager.Forwarder.LOGIN_REQUEST, Activity.RESULT_OK, null);
        waitFor(() -> calls.size() == 4);
        assertEquals(List.of("success", "failure", "success", "failure"), calls);
    }

    @Test
    public void cancelledSignInShowsCancelToast() {
        UnityPlayerActivity activity = launch();
        // RESULT_CANCELED takes the cancel branch, whose toast text differs from the failure one.
        activity.onActivityResult(CallbackManager.Forwarder.LOGIN_REQUEST, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(com.misaza.td.strategy.mergemod.R.string.sign_in_cancel),
                ShadowToast.getTextOfLatestToast());
    }
}
