package com.cyteto.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.core.EnvironmentManager;
import com.cyteto.main.core.EventBus;
import com.cyteto.main.network.response.authentication.AuthenticationResponse;
import com.cyteto.main.store.UserStore;
import io.reactivex.disposables.Disposable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import standin.StandInServer;

/**
 * The program's start (not a test: surefire's default patterns don't pick this name):
 *   mvn -q test -Dtest=StartApp [-Dstart.user=alex@example.com] [-Dstart.link=/path]
 *       [-Dstart.screenshot=target/start/screen.png]
 * Does the host's part: starts the stand-in server, points the app's server setting at it (as the
 * staging selection does) before the application is created, signs in as the seeded user given
 * (POST app/login, as the sign-in screen does), starts the manifest's launcher activity as Android
 * would, delivers the app link given, follows the activities that the app starts, then prints the
 * texts on the screen and writes a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = StartApp.Host.class)
public class StartApp {

    /** The app's Application, with the server setting pointed at the stand-in before it runs. */
    public static class Host extends com.cyteto.main.core.Application {
        static final StandInServer server = new StandInServer();
        static String url;

        @Override
        public void onCreate() {
            try {
                url = server.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            EnvironmentManager environment = new EnvironmentManager(this);
            environment.setCustomServerUrl(this, url);
            environment.setServer(EnvironmentManager.Server.CUSTOM);
            // What Android's start-up provider (androidx.startup) does before the application runs.
            androidx.startup.AppInitializer.getInstance(this).initializeComponent(androidx.work.WorkManagerInitializer.class);
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getSuperclass().getName() + ", server " + Host.url);
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) {
            signIn(user);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String link = System.getProperty("start.link", "");
        if (!link.isEmpty()) {
            launch = new Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp:/" + (link.startsWith("/") ? link : "/" + link)))
                    .setComponent(launch.getComponent());
        }
        Activity activity = start(launch);
        for (int hop = 0; hop < 10; hop++) {
            settle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                break;
            }
            if (next.getComponent() == null) {
                // a system screen (the share chooser ...): the host's, not the app's
                System.out.println("[start] system screen " + next.getAction() + " " + next.getExtras());
                break;
            }
            activity = start(next);
        }
        settle();
        View root = activity.getWindow().getDecorView();
        System.out.println("[start] screen " + activity.getClass().getName());
        // A dialog the app shows over the screen (a prompt, a popup) is what the user sees.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            root = dialog.getWindow().getDecorView();
            System.out.println("[start] dialog over it");
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println("[start] text: " + text);
        }
        screenshot(app, root);
    }

    /** Logs in as the sign-in screen does and keeps the session token as it does. */
    private static void signIn(String user) throws InterruptedException {
        List<AuthenticationResponse> answers = new ArrayList<>();
        Disposable listener = EventBus.getInstance().listen(AuthenticationResponse.class).subscribe(answers::add);
        ApiClient.getInstance().login(user, Host.server.password(user));
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        listener.dispose();
        if (answers.isEmpty() || !answers.get(0).isSuccess()) {
            throw new AssertionError("could not sign in as " + user);
        }
        UserStore.getInstance().setSessionToken(answers.get(0).getAuthenticatedUser().getSessionToken());
        System.out.println("[start] signed in as " + user);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        System.out.println("[start] activity " + name);
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the app's handlers and its calls to the server run, as time passes on a device. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    private static void screenshot(Application app, View root) throws Exception {
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Images fade in over the frames that a device draws: a first frame, then one after the fade.
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("start.screenshot", "target/start/screen.png")).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("[start] screenshot " + out + " (" + width + "x" + height + ")");
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
