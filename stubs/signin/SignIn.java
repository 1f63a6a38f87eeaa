/*
 * Stand-in for the sign-in, which is outside this code: it writes the
 * preferences a real sign-in leaves behind ("user_id", "attendee_id", "user_token") for the one user
 * of the stand-in server's data (stubs/server/show-data.json), so TBApplication reads a signed-in user.
 */
package signin;

import android.content.Context;

import com.melmebex.utility.TBUtils;

public final class SignIn {

    public static final String USER_ID = "7";
    private static final String ATTENDEE_ID = "3";
    private static final String USER_TOKEN = "tok-7-b2f9c41e";

    private SignIn() {
    }

    public static void signIn(Context context) {
        TBUtils.addPreferences("user_id", USER_ID, context);
        TBUtils.addPreferences("attendee_id", ATTENDEE_ID, context);
        TBUtils.addPreferences("user_token", USER_TOKEN, context);
    }
}
