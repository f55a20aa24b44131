package com.cyteto.main.core;

import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.firebase.FirebaseApp;
import com.iterable.iterableapi.IterableApi;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.api.UserApi;
import com.cyteto.main.network.response.authentication.VersionControlResponse;
import com.cyteto.main.notifications.NotificationHelper;
import com.cyteto.main.store.CameraPermissionStore;
import com.cyteto.main.store.UserStore;

import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;
import org.koin.core.context.GlobalContextExtKt;

import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import io.branch.referral.Branch;
import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import timber.log.Timber;

/**
 * The app's process-wide object. It starts dependency injection and the SDKs, restores the stores
 * and configures the API client before any screen runs. Kotlin callers read the static fields
 * (instance, instanceOrNull, mainHandler), Java callers the getters or Companion.
 */
public class Application extends android.app.Application {

    /** Key under which UserStore keeps the signed-in user's record. */
    private static final String USER_STORE_KEY = "userStoreData";

    /** Set in onCreate; null before the application object is created. */
    public static Application instance;

    /** Same object as instance, for callers that run before the application may exist. */
    public static Application instanceOrNull;

    /** Handler of the main thread, for posting UI work from anywhere. */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** One background thread for short jobs that must run in order. */
    public static final Executor executor = Executors.newSingleThreadExecutor();

    /** The version check's answer until a NavigationActivity takes it: EventBus keeps no events. */
    public static VersionControlResponse versionAnswer;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public Handler getMainHandler() {
            return mainHandler;
        }

        public Executor getExecutor() {
            return executor;
        }
    }

    public static Application getInstance() {
        return instance;
    }

    public static Application getInstanceOrNull() {
        return instanceOrNull;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /** The shared executors registered with Koin. */
    public AppExecutors getExecutors() {
        return getKoin().get(JvmClassMappingKt.getKotlinClass(AppExecutors.class), null, null);
    }

    private static Koin getKoin() {
        return GlobalContext.INSTANCE.get();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        instanceOrNull = this;

        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Timber.plant(new Timber.DebugTree());
        }

        AndroidThreeTen.init(this);

        GlobalContextExtKt.startKoin(GlobalContext.INSTANCE, koinApplication -> {
            KoinExtKt.androidContext(koinApplication, this);
            koinApplication.modules(Arrays.asList(
                    AppModulesKt.getCoreModule(),
                    AppModulesKt.getViewModelModule(),
                    AppModulesKt.getRepositoryModule(),
                    AppModulesKt.getNetworkModule(),
                    AppModulesKt.getDatabaseModule()));
            return Unit.INSTANCE;
        });

        // Without google-services configuration this returns null and Firebase stays off.
        FirebaseApp.initializeApp(this);

        // Java-only pipeline: Fresco decodes and keeps images without its native libraries.
        ImagePipelineConfig imageConfig = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build();
        Fresco.initialize(this, imageConfig, null, false);

        Branch.getAutoInstance(this);
        IterableApi.initialize(this, getString(R.string.iterable_api_key));

        UserStore.init(USER_STORE_KEY);
        CameraPermissionStore.init();

        NotificationHelper.createNotificationChannels(this);

        ProcessLifecycleOwner.get().getLifecycle().addObserver(new OptimityBackgroundObserver());

        // The client registers itself as ApiClient's instance; the services need the server URL.
        ApiClient apiClient = getKoin().get(JvmClassMappingKt.getKotlinClass(ApiClient.class), null, null);
        EnvironmentManager environmentManager = getKoin().get(JvmClassMappingKt.getKotlinClass(EnvironmentManager.class), null, null);
        apiClient.configureServices(environmentManager);

        UserApi userApi = getKoin().get(JvmClassMappingKt.getKotlinClass(UserApi.class), null, null);
        EventBus.getInstance().listen(VersionControlResponse.class).subscribe(answer -> versionAnswer = answer);
        userApi.fetchVersion();
    }
}
