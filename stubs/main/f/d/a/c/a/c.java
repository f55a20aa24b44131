/*
 * Stand-in for play-services-fitness (Google Fit; not served by any registry), under the names
 * the app uses (minified ones included). No fitness data is recorded here: reads answer empty.
 */
package f.d.a.c.a;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.ConfigClient;
import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.RecordingClient;
import com.google.android.gms.fitness.SessionsClient;

/** com.google.android.gms.fitness.Fitness */
public final class c {
    /** SCOPE_ACTIVITY_READ */
    public static final Scope a = new Scope("https://www.googleapis.com/auth/fitness.activity.read");
    /** SCOPE_ACTIVITY_READ_WRITE */
    public static final Scope b = new Scope("https://www.googleapis.com/auth/fitness.activity.write");

    private c() {
    }

    /** getConfigClient */
    public static ConfigClient a(Context context, GoogleSignInAccount account) {
        return new ConfigClient();
    }

    /** getHistoryClient */
    public static HistoryClient b(Context context, GoogleSignInAccount account) {
        return new HistoryClient();
    }

    /** getRecordingClient */
    public static RecordingClient c(Context context, GoogleSignInAccount account) {
        return new RecordingClient();
    }

    /** getSessionsClient */
    public static SessionsClient d(Context context, GoogleSignInAccount account) {
        return new SessionsClient();
    }
}
