/*
 * Full-screen photo capture screen that hands a single image URI back to the activity that
 * launched it. createIntent builds the launch intent with a gallery flag and an optional
 * ChallengeQuestion. onCreate wires the buttons, builds the camera object and shows either the
 * capture controls or a no-permission panel. A shutter tap flows from takePicture through
 * focusAndCapture into onPhotoCaptured, which renders the on-screen preview into a JPEG via
 * savePhotoFile, and Confirm returns that file through returnResult. The gallery path is delegated
 * to ImagePickingController and comes back through onActivityResult, and callers read either
 * outcome with getResultFile.
 */
package com.cyteto.main.common.camera;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.app.BaseActivity;
import com.cyteto.main.common.util.CustomTypefaceSpan;
import com.cyteto.main.common.util.IconFontUtil;
import com.cyteto.main.common.util.SnackbarHelper;
import com.cyteto.main.auth.ViewClickListener;
import com.cyteto.main.model.microactivity.challengedata.ChallengeQuestion;
import com.cyteto.main.store.CameraPermissionStore;

import io.fotoapparat.l.h.c;
import io.fotoapparat.n.d_2;
import io.fotoapparat.n.e_2;
import io.fotoapparat.n.f_2;
import io.fotoapparat.n.h_2;
import io.fotoapparat.n.j_2;
import io.fotoapparat.n.k_2;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.view.CameraView;
import io.fotoapparat.view.FocusView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraActivity extends BaseActivity {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 102;

    /**
     * Extra key shared by returnResult, which writes it, and getResultFile, which reads it, so
     * both sides must keep using this one constant.
     */
    private static final String RESULT_FILE = "resultFile";
    /**
     * Launch extras written by createIntent and read back in onCreate.
     */
    private static final String KEY_ALLOW_GALLERY = "keyAllowGallery";
    private static final String KEY_BOTTOM_MESSAGE = "keyBottomMessage";

    private CameraView cameraView;
    /**
     * JPEG written by savePhotoFile for the current capture. It stays null until a write succeeds,
     * and resetPhoto clears it, so confirmPhoto can tell whether there is anything to return.
     */
    private File photoFile;

    /**
     * Read only by onBackPressed, which passes back navigation on only while this is null.
     */
    private byte[] photoBytes;
    private ImageView previewImage;
    private View noPermissionView;
    private View captureControls;
    private View previewControls;
    private ImagePickingController pickingController;

    private io.fotoapparat.a camera;
    /**
     * Starts true and is flipped by toggleCamera, which picks one of two selectors from it.
     */
    boolean frontFacing = true;
    /**
     * Built once in the constructor and passed again on every toggleCamera switch.
     */
    private io.fotoapparat.f.a config;
    /**
     * Refreshed in onCreate and onResume, and onPause checks it before calling camera.h().
     */
    private boolean cameraPermissionGranted;
    private boolean galleryAllowed;
    /**
     * Zoom handed to focusAndCapture on each shutter tap. It starts at 1, is set to 0.5 by
     * toggleCamera, and is replaced by the value that produced the last successful capture.
     */
    private Float zoomLevel;

    /**
     * The config built here uses the same picture-size selector twice and the same lists as
     * createCamera, so the two stay consistent when toggleCamera reapplies it.
     */
    public CameraActivity() {
        super(R.layout.activity_camera);

        io.fotoapparat.f.a.a_2 builder = io.fotoapparat.f.a.i();
        builder.c(j_2.d(e_2.b(), e_2.a(), e_2.c()));
        builder.d(f_2.a());
        builder.g(io.fotoapparat.n.b.a(1f, this::selectPictureSize, 1.0));
        builder.e(io.fotoapparat.n.b.a(1f, this::selectPictureSize, 1.0));
        builder.b(j_2.d(d_2.b(), d_2.a(), d_2.d(), d_2.c()));
        builder.f(h_2.b());
        builder.h(k_2.a());
        config = builder.a();

        zoomLevel = 1f;
    }

    /**
     * Must run after cameraView is bound in onCreate, because the builder is given that view.
     * Errors raised by the camera are forwarded to Analytics.reportException.
     */
    @NonNull
    private io.fotoapparat.a createCamera() {
        io.fotoapparat.b builder = io.fotoapparat.a.k(this);
        builder.e(cameraView);

        builder.k(ScaleType.CenterCrop);
        builder.g(io.fotoapparat.n.g_2.a());
        builder.d(j_2.d(e_2.b(), e_2.a(), e_2.c()));
        builder.h(io.fotoapparat.j.e_2.b(io.fotoapparat.j.e_2.a()));
        builder.f(f_2.a());
        builder.j(io.fotoapparat.n.b.a(1f, this::selectPictureSize, 1.0));
        builder.i(io.fotoapparat.n.b.a(1f, this::selectPictureSize, 1.0));
        builder.c(e -> Analytics.reportException(e));
        return builder.a();
    }

    /**
     * Switches to live-camera mode by hiding the no-permission panel and the preview controls.
     * previewImage becomes INVISIBLE rather than GONE, so it keeps its place in the layout.
     */
    private void showCaptureControls() {
        noPermissionView.setVisibility(View.GONE);
        camera.g();

        captureControls.setVisibility(View.VISIBLE);
        previewControls.setVisibility(View.GONE);

        cameraView.setVisibility(View.VISIBLE);
        previewImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Reverse of showCaptureControls. onPhotoCaptured calls it before filling and snapshotting the
     * preview.
     */
    private void showPreviewControls() {
        camera.h();

        captureControls.setVisibility(View.GONE);
        previewControls.setVisibility(View.VISIBLE);

        cameraView.setVisibility(View.INVISIBLE);
        previewImage.setVisibility(View.VISIBLE);
    }

    /**
     * Returns null for a null intent, as when the screen was closed with the up arrow or skip
     * item, and also when the extra is absent.
     */
    public static Uri getResultFile(Intent data) {
        if (data == null) return null;
        return data.getParcelableExtra(RESULT_FILE);
    }

    /**
     * question may be null, in which case onCreate leaves the bottom reward text hidden.
     */
    public static Intent createIntent(Context context, boolean allowGallery, ChallengeQuestion question) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra(KEY_ALLOW_GALLERY, allowGallery);
        intent.putExtra(KEY_BOTTOM_MESSAGE, question);
        return intent;
    }

    /**
     * Called from every onResume and after a denied request, so the panel text follows the current
     * status reported by CameraPermissionStore.
     */
    private void showNoPermissionMessage() {
        TextView textView = noPermissionView.findViewById(R.id.camera_no_permission_view_description);
        String message = CameraPermissionStore.getPermissionStatusMessage(this, Manifest.permission.CAMERA);
        textView.setText(message);
    }

    private void onShutterClick(View view) {
        takePicture();
    }

    private void onReverseClick(View view) {
        toggleCamera();
    }

    private void onCancelClick(View view) {
        resetPhoto();
    }

    private void onConfirmClick(View view) {
        confirmPhoto();
    }

    /**
     * Returning true consumes the long press, so no click is delivered for the same touch.
     */
    private boolean onPreviewLongClick(View view) {
        camera.d();
        return true;
    }

    private void onGalleryClick(View view) {
        pickImage();
    }

    private void onGrantPermissionClick(View view) {
        requestCameraPermission();
    }

    /**
     * Callback for each capture attempt started by focusAndCapture. A null photo means the attempt
     * failed, and it is retried with the zoom lowered by 0.1: a failure at 1.0 retries at 0.9,
     * then 0.8, until the level is no longer above 0.1. After the last failure nothing changes on
     * screen, so the user stays in capture mode.
     */
    private void onPhotoCaptured(float zoomLevel, io.fotoapparat.l.f_2 photoResult, io.fotoapparat.l.a photo) {
        if (photo == null) {
            Log.e("CameraTest", "Couldn't capture photo.");
            float newZoom = zoomLevel - 0.1f;
            if (zoomLevel > 0.1f) {
                focusAndCapture(newZoom, photoResult);
            }
            return;
        }

        // On success the preview is shown first, and the zoom that worked is kept for the next
        // shutter tap.
        showPreviewControls();
        this.zoomLevel = zoomLevel;
        previewImage.setImageBitmap(photo.a);
        previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        previewImage.setRotation(-photo.b);

        // Saves what is on screen, not the raw photo: the holder is rendered into its drawing
        // cache. createBitmap copies the cache because disabling it right after discards the
        // cached bitmap, so the JPEG holds the center-cropped, rotated preview.
        View rootView = findViewById(R.id.image_preview_holder);
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);

        savePhotoFile(bitmap);
        System.gc();
    }

    private void resetPhoto() {
        photoFile = null;
        showCaptureControls();
    }

    /**
     * A null photoFile, from a failed save or no capture, sends the user back to the capture
     * screen instead of returning an empty result.
     */
    private void confirmPhoto() {
        if (photoFile == null) {
            showCaptureControls();
            return;
        }

        Uri resultUri = Uri.fromFile(photoFile);
        returnResult(resultUri);
    }

    /**
     * Does nothing when the launcher disabled the gallery. Only the two non-OK outcomes show a
     * snackbar, and a picked image arrives later through onActivityResult.
     */
    private void pickImage() {
        if (!galleryAllowed) return;

        ImagePickingController.Result pickingResult = pickingController.pickImage(this);
        if (pickingResult == ImagePickingController.Result.NO_AVAILABLE_INTENT) {
            SnackbarHelper.showSnackbarResId(findViewById(R.id.id_common_coordinator_layout), R.string.intent_handling_no_available, -1);
        } else if (pickingResult == ImagePickingController.Result.REQUIRE_CAMERA_PERMISSION) {
            SnackbarHelper.showSnackbarResId(findViewById(R.id.id_common_coordinator_layout), R.string.common_no_camera_permission_message, -1);
        }
    }

    /**
     * Shows the system dialog when a rationale is due or when CameraPermissionStore records that
     * it has never asked. Otherwise it opens this app's details page in system settings, where the
     * permission can be granted by hand, or shows a snackbar if no activity handles that intent.
     */
    private void requestCameraPermission() {
        String permission = Manifest.permission.CAMERA;

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission) || !CameraPermissionStore.getInstance().hasAskedPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSION_REQUEST_CAMERA);
            // Recorded after the first request, so later taps for which no rationale is due take
            // the settings branch.
            CameraPermissionStore.getInstance().setHasAskedPermission(true);
        } else {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                SnackbarHelper.showSnackbarResId(findViewById(R.id.id_common_coordinator_layout), R.string.common_no_camera_permission_message, -1);
            }
        }
    }

    /**
     * Flips the lens choice and reapplies config. The next capture on the new lens starts at zoom
     * 0.5, not the constructor's 1.
     */
    private void toggleCamera() {
        zoomLevel = 0.5f;
        frontFacing = !frontFacing;

        camera.i(frontFacing ? io.fotoapparat.n.g_2.a() : io.fotoapparat.n.g_2.c(), config);
    }

    /**
     * The same result object from camera.j() is reused by every retry in onPhotoCaptured.
     */
    private void takePicture() {
        io.fotoapparat.l.f_2 photoResult = camera.j();
        focusAndCapture(zoomLevel, photoResult);
    }

    /**
     * Size selector given to both builders. It copies the offered sizes into a list because the
     * input is only an Iterable, sorts that list, and returns the first size whose a and b pass
     * the bounds check.
     */
    @NonNull
    private io.fotoapparat.parameter.f_2 selectPictureSize(@NonNull Iterable<io.fotoapparat.parameter.f_2> sizes) {
        List<io.fotoapparat.parameter.f_2> sizeList = new ArrayList<>();
        for (io.fotoapparat.parameter.f_2 size : sizes) {
            sizeList.add(size);
        }
        // Sorts ascending by c(), with ties broken by ascending a. The loop below therefore
        // returns the earliest qualifying size in that order.
        Collections.sort(sizeList, (s1, s2) -> {
            int ratio = Float.compare(s1.c(), s2.c());
            if (ratio == 0) {
                return Integer.compare(s1.a, s2.a);
            }
            return ratio;
        });
        // First size with both sides between 1024 and 4096, else the first one offered
        for (io.fotoapparat.parameter.f_2 size : sizeList) {
            // Bounds are exclusive: a=2048, b=1536 passes, while a=1920, b=1080 fails, as does any
            // side of exactly 1024 or 4096.
            if (size.b > 1024 && size.a > 1024
                    && size.b < 4096 && size.a < 4096) {
                return size;
            }
        }
        // Takes a fresh iterator over the unsorted input, so the fallback is the first size
        // offered, not the smallest. An empty input makes next() throw NoSuchElementException.
        return sizes.iterator().next();
    }

    /**
     * Shared exit for both the camera path and the gallery path.
     */
    private void returnResult(Uri resultUri) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_FILE, resultUri);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns null when neither reward is positive, and TextView shows that as empty text.
     * Otherwise it appends a segment of space, icon, space and number for each positive reward,
     * e.g. 5 points and no cash gives the base text plus " <star> 5". The span over index 1 to 2
     * puts only the first character of the icon string in the icon font.
     */
    private SpannableString buildRewardText(ChallengeQuestion question) {
        int rewardPoints = question.getRewardPoints();
        int rewardCash = question.getRewardCash();
        if (rewardPoints <= 0 && rewardCash <= 0) {
            return null;
        }

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(getString(R.string.log_activity_add_photo_reward));
        Typeface typeface = IconFontUtil.getTypeface();
        if (rewardPoints > 0) {
            String rewardStr = String.valueOf(rewardPoints);
            SpannableStringBuilder rewardBuilder = new SpannableStringBuilder(" " + getString(R.string
                    .icon_star) + " " + rewardStr);
            rewardBuilder.setSpan(new CustomTypefaceSpan(typeface), 1, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            stringBuilder.append(rewardBuilder);
        }
        if (rewardCash > 0) {
            String rewardStr = String.valueOf(rewardCash);
            SpannableStringBuilder rewardBuilder = new SpannableStringBuilder(" " + getString(R.string
                    .icon_optimollar) + " " + rewardStr);
            rewardBuilder.setSpan(new CustomTypefaceSpan(typeface), 1, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            stringBuilder.append(rewardBuilder);
        }
        return SpannableString.valueOf(stringBuilder);
    }

    /**
     * Writes a quality-100 JPEG to a new temp file with prefix photo2 in getFilesDir(). The stream
     * is closed in finally even if compress or flush throws. photoFile is set only after the write
     * completes, so on any exception it keeps its previous value and the error is only printed.
     */
    private void savePhotoFile(Bitmap bitmap) {
        try {
            File file = File.createTempFile("photo2", ".jpg", getFilesDir());
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
            photoFile = file;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clamps the zoom to at least 0.1 before handing it to photoResult.a. The callback still
     * passes the unclamped zoomLevel and the same photoResult to onPhotoCaptured, which uses them
     * to decide on a retry.
     */
    private void focusAndCapture(float zoomLevel, io.fotoapparat.l.f_2 photoResult) {
        photoResult.a(c.a(Math.max(zoomLevel, 0.1f)))
                .g(photo -> onPhotoCaptured(zoomLevel, photoResult, photo));
    }

    /**
     * Every result goes to the controller. The first picker result yields null because the
     * controller starts the crop step itself, and only the crop result returns a URI, which is
     * then passed to this screen's caller.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri result = pickingController.handleActivityResult(this, requestCode, resultCode, data);
        if (result != null) {
            returnResult(result);
        }
    }

    @Override
    public void onBackPressed() {
        if (photoBytes == null) {
            super.onBackPressed();
        }
    }

    /**
     * Order matters here: cameraView must be bound before createCamera, and pickingController is
     * rebuilt from savedInstanceState so its stored file survives recreation.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(null);

        cameraView = findViewById((R.id.cameraView));
        cameraView.setScaleType(ScaleType.CenterCrop);
        FocusView focusView = findViewById(R.id.focusView);

        previewImage = findViewById(R.id.image_preview);
        noPermissionView = findViewById(R.id.camera_no_permission_view);
        previewControls = findViewById(R.id.camera_preview_controls);
        captureControls = findViewById(R.id.camera_capture_controls);
        findViewById(R.id.camera_shutter_button).setOnClickListener(new ViewClickListener(this::onShutterClick));
        findViewById(R.id.camera_reverse_button).setOnClickListener(new ViewClickListener(this::onReverseClick));
        findViewById(R.id.camera_cancel_button).setOnClickListener(new ViewClickListener(this::onCancelClick));
        findViewById(R.id.camera_confirm_button).setOnClickListener(new ViewClickListener(this::onConfirmClick));
        previewImage.setOnLongClickListener(this::onPreviewLongClick);

        pickingController = new ImagePickingController(savedInstanceState);
        camera = createCamera();

        // The gallery defaults to allowed when there are no extras or no flag. The button is made
        // visible and clickable only when it is allowed, and otherwise keeps its layout defaults.
        galleryAllowed = true;
        ChallengeQuestion question = null;
        if (getIntent().getExtras() != null) {
            galleryAllowed = getIntent().getExtras().getBoolean(KEY_ALLOW_GALLERY, galleryAllowed);
            question = (ChallengeQuestion) getIntent().getExtras().get(KEY_BOTTOM_MESSAGE);
        }
        View galleryButton = findViewById(R.id.camera_gallery_button);
        if (galleryAllowed) {
            galleryButton.setOnClickListener(new ViewClickListener(this::onGalleryClick));
            galleryButton.setVisibility(View.VISIBLE);
        }

        TextView bottomTextView = (TextView) findViewById(R.id.camera_bottom_textview);
        if (question != null) {
            bottomTextView.setText(buildRewardText(question));
            bottomTextView.setVisibility(View.VISIBLE);
        }

        // Without permission the camera is not started here, and the panel's grant button leads to
        // requestCameraPermission.
        cameraPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (cameraPermissionGranted) {
            showCaptureControls();
        } else {
            noPermissionView.setVisibility(View.VISIBLE);
            findViewById(R.id.camera_no_permission_grant_button).setOnClickListener(new
                    ViewClickListener(this::onGrantPermissionClick));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.camera, menu);
        return true;
    }

    /**
     * Both the up arrow and the skip item finish without calling setResult, so the caller gets
     * RESULT_CANCELED with null data.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.activity_survey_skip_button:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (cameraPermissionGranted) {
            camera.h();
        }
    }

    /**
     * Only the first grant entry is checked, since only CAMERA is requested. A grant switches
     * straight to capture mode, and a denial refreshes the panel text.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CAMERA) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length == 0) {
                return;
            }

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                noPermissionView.setVisibility(View.GONE);
                showCaptureControls();
                camera.g();
            } else {
                showNoPermissionMessage();
            }
        }
    }

    /**
     * Re-checks permission on every resume, which picks up a grant made on the settings page
     * opened by requestCameraPermission.
     */
    @Override
    protected void onResume() {
        super.onResume();

        cameraPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
        if (cameraPermissionGranted) {
            camera.g();
        }
        showNoPermissionMessage();
    }

    /**
     * Both overloads save the controller state so its camera file survives activity recreation.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        pickingController.saveState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        pickingController.saveState(outState);
    }
}
