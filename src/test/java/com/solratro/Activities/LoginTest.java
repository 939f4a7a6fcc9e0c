/*
 * Tests the login screen against the test server and stubbed replies. Good credentials store the
 * session in PrefsManager and open home with the member id extra. A success reply without a member
 * id still opens home, and empty or wrong input leaves the screen open with nothing stored. With
 * no active network, neither button sends anything or starts a screen.
 */
package com.solratro.Activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.solratro.Harness;
import com.solratro.R;
import com.solratro.network.ApiUrls;
import com.solratro.utils.PrefsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends Harness {

    @Test
    public void goodCredentialsStoreTheSessionAndOpenHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.textview_userid, ADMIN);
        type(login, R.id.textview_pswd, "admin123");
        // The toast shows the server's message.
        assertEquals("Login successful", toastAfterClick(login, R.id.tv_next));

        PrefsManager prefs = new PrefsManager(login);
        assertTrue(prefs.isLoggedIn());
        assertEquals("ADMIN", prefs.getUserType());
        assertEquals("1001", prefs.getUserId());
        assertEquals("Ravi", prefs.getUserName());
        // Only checks that a token was stored; its value comes from the server.
        assertFalse(prefs.getToken().isEmpty());
        assertTrue(login.isFinishing());
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home receives the member id in the BSPD_Member_ID extra as well as through prefs.
        assertEquals("1001", home.getStringExtra("BSPD_Member_ID"));
    }

    @Test
    public void successWithoutMemberIdStillOpensHome() throws IOException {
        String loginUrl = ApiUrls.loginUrl;
        // A latch already at zero lets the stub answer at once; the reply has a token and user
        // type but no member id.
        ApiUrls.loginUrl = replyAfter(new CountDownLatch(0), 200,
                "{\"error\":false,\"message\":\"Login successful\",\"token\":\"t-1\",\"user_type\":\"Member\"}");
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(login, R.id.textview_userid, MEMBER);
            type(login, R.id.textview_pswd, "member123");
            assertEquals("Login successful", toastAfterClick(login, R.id.tv_next));
            assertTrue(login.isFinishing());
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            // Restores the shared static URL so later tests reach the real endpoint.
            ApiUrls.loginUrl = loginUrl;
        }
    }

    @Test
    public void emptyFieldsAndBadCredentialsAreRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Spaces alone count as empty, and the user id is checked before the password.
        type(login, R.id.textview_userid, "  ");
        assertEquals("User Id should not be a empty", toastAfterClick(login, R.id.tv_next));
        type(login, R.id.textview_userid, MEMBER);
        assertEquals("Password should not be a empty", toastAfterClick(login, R.id.tv_next));
        type(login, R.id.textview_pswd, "wrong");
        // Bad credentials leave the activity open and store no login.
        assertEquals("Invalid user id or password", toastAfterClick(login, R.id.tv_next));
        assertFalse(login.isFinishing());
        assertFalse(new PrefsManager(login).isLoggedIn());
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes NetworkUtils.isNetworkAvailable false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.textview_userid, MEMBER);
        type(login, R.id.textview_pswd, "member123");
        assertEquals(" No internet Available..", toastAfterClick(login, R.id.tv_next));
        // The new-user link runs the same network check, with the message's leading space
        // included.
        assertEquals(" No internet Available..", toastAfterClick(login, R.id.textview_NewUser));
        // Neither click started an activity, so no request led anywhere.
        assertEquals(null, nextStarted());
    }
}
