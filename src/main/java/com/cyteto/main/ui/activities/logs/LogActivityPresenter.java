/*
 * Drives a logging screen that shows a micro activity's questions, optionally with a photo, checks
 * that they are answered and sends them to the API. init() reads the host's questions, remembers
 * the photo-type question, seeds date/time defaults, hands everything to the view, and then
 * decides whether to open the camera first. onSaveClicked either opens the camera (for photo-after
 * activities) or validates and submits, and onActivityResult stores the URI the camera returns.
 * The photoSkipped flag, the per-question value map, the last URI and the calorie flag go through
 * onSaveInstanceState and come back through the constructor's Bundle, so init must run after
 * construction.
 */
package com.cyteto.main.ui.activities.logs;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.camera.CameraActivity;
import com.cyteto.main.common.fragments.BaseRegistry;
import com.cyteto.main.core.Application;
import com.cyteto.main.model.microactivity.ChallengeType;
import com.cyteto.main.model.microactivity.challengedata.ChallengeAnswer;
import com.cyteto.main.model.microactivity.challengedata.ChallengeQuestion;
import com.cyteto.main.model.microactivity.completionv4.CompleteActivityRequestPayload;
import com.cyteto.main.model.misc.DataType;
import com.cyteto.main.ui.activities.MicroActivityState;
import com.cyteto.main.ui.activities.logs.model.DateTimeValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LogActivityPresenter extends BaseRegistry {

    /**
     * Contract the presenter drives; it reads answers and saved values only through these calls
     * and never touches widgets itself.
     */
    public interface LogActivityView {
        void showProgress(String message, boolean cancellable);
        void showMessage(String message);

        void startCamera(ChallengeQuestion photoQuestion, int requestCode);
        void setPhotoValue(ChallengeQuestion photoQuestion, Uri lastPickedUri);
        void showQuestions(List<ChallengeQuestion> questions, HashMap<Integer, Serializable> savedState);

        void showDefaultState();
        void finishActivity();

        List<ChallengeQuestion> getUnansweredQuestions();
        List<ChallengeAnswer> getAnswers();
        void scrollToQuestion(ChallengeQuestion firstUnansweredQuestion);
        void saveState(HashMap<Integer, Serializable> savedState);
    }

    private LogActivityView view;

    /**
     * URI of the latest camera result; it survives recreation under "stateLastPickedUri" and is
     * what submit attaches as the photo answer.
     */
    private Uri lastPickedUri;

    /**
     * Set to true once the camera has been launched or the photo pre-filled, so the camera step is
     * not offered again; it also decides the Next/Save label.
     */
    private boolean photoSkipped;
    /**
     * Maps question id to the value each row exposes; an empty map after init means no values were
     * restored, which triggers the date/time defaults.
     */
    private HashMap<Integer, Serializable> savedState;
    /**
     * The last question in the list whose data type is PHOTO, or null when there is none; every
     * photo branch checks it first.
     */
    private ChallengeQuestion photoQuestion;
    private MicroActivityState host;
    private ArrayList<ChallengeQuestion> questions;
    /**
     * Only persisted and restored in this class.
     */
    private boolean userChangedCalories;

    /**
     * Without a Bundle the flags start false and savedState stays null until init creates the map.
     */
    public LogActivityPresenter(LogActivityView view, MicroActivityState host, Bundle savedInstanceState) {
        this.host = host;
        photoSkipped = false;
        userChangedCalories = false;
        if (savedInstanceState != null) {
            photoSkipped = savedInstanceState.getBoolean("stateHasPhotoSkipped", false);
            savedState = (HashMap<Integer, Serializable>) savedInstanceState.getSerializable("stateSavedState");
            lastPickedUri = savedInstanceState.getParcelable("stateLastPickedUri");
            userChangedCalories = savedInstanceState.getBoolean("stateUserChangedCalories");
        }
        this.view = view;
    }

    /**
     * Shows cancellable progress, takes the answers from the view, appends the photo as a Base64
     * answer when both a photo question and a picked URI exist, and sends the payload with the
     * host to ApiClient. Any exception while reading the photo is printed, and submission goes on
     * without the photo.
     */
    private void submit() {
        view.showProgress(Application.getInstance().getResources().getString(R.string.common_loading), true);

        List<ChallengeAnswer> answers = view.getAnswers();

        if (photoQuestion != null && lastPickedUri != null) {
            try {
                getRealPathFromUri(lastPickedUri);
                // Reads the file at the URI's path component, so the URI has to carry a local file
                // path.
                byte[] data = readFileBytes(new File(lastPickedUri.getPath()));
                String photoAsStringBase64 = Base64.encodeToString(data, Base64.DEFAULT);

                ChallengeAnswer challengeAnswer = photoQuestion.answer(photoAsStringBase64);
                answers.add(challengeAnswer);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        CompleteActivityRequestPayload completeActivityRequestPayload = new CompleteActivityRequestPayload()
                .setAnswers(answers);

        ApiClient.Companion.getInstance().completeActivity(host, completeActivityRequestPayload);
    }

    /**
     * When answers are missing, the first missing one is scrolled into view and a message is
     * shown; an empty list passes.
     */
    private boolean validate() {
        List<ChallengeQuestion> needAnswer = view.getUnansweredQuestions();
        if (needAnswer.size() > 0) {
            view.scrollToQuestion(needAnswer.get(0));
            view.showMessage(Application.getInstance().getString(R.string.log_activity_question_need_answer));
            return false;
        }
        return true;
    }

    /**
     * Makes an array as long as the file (the length is cast to int) and tries one read of the
     * whole file. Any shortfall is read in further chunks through tmpBuff and copied to offset
     * size - remain. For example, with size 10 and a first read of 6, remain is 4 and the next 4
     * bytes land at offset 6. The stream is closed in finally whether or not a read throws.
     */
    byte[] readFileBytes(File file) throws IOException {
        final int size = (int) file.length();
        final byte[] bytes = new byte[size];
        final byte[] tmpBuff = new byte[size];
        final FileInputStream fis = new FileInputStream(file);

        try {
            int read = fis.read(bytes, 0, size);
            if (read < size) {
                int remain = size - read;
                while (remain > 0) {
                    read = fis.read(tmpBuff, 0, remain);
                    System.arraycopy(tmpBuff, 0, bytes, size - remain, read);
                    remain -= read;
                }
            }
        } catch  (IOException e){
            throw e;
        } finally {
            fis.close();
        }

        return bytes;
    }

    /**
     * Returns "Next" only while the photo-after camera step is still pending; the condition
     * matches onSaveClicked, so the label describes what the click will do.
     */
    public int getButtonTextRes() {
        if (photoQuestion != null && !photoSkipped && host.getMicroActivity().getType() == ChallengeType.LogActivityPhotoAfter) {
            return R.string.common_next;
        } else {
            return R.string.common_save;
        }
    }

    /**
     * Queries the content resolver for the DATA column of the URI and returns the first row's
     * value, or null when no cursor comes back; the cursor is closed in finally.
     */
    @SuppressWarnings("deprecation")
    public String getRealPathFromUri(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = Application.getInstance().getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) return null;
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String s=cursor.getString(column_index);
            return s;
        } finally {
            cursor.close();
        }
    }

    /**
     * For the camera request code, an OK result with a file replaces lastPickedUri, and any other
     * result pushes the previous URI back into the view. finishActivity is called after either
     * branch; other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 228 is the request code used to start the camera
        if (requestCode == 228) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = CameraActivity.getResultFile(data);
                if (uri != null) {
                    lastPickedUri = uri;
                    view.setPhotoValue(photoQuestion, uri);
                }
            } else {
                view.setPhotoValue(photoQuestion, lastPickedUri);
            }
            view.finishActivity();
        }
    }

    public void init() {
        List<ChallengeQuestion> allQuestions = host.getMicroActivity().getQuestions();

        if (savedState == null) {
            savedState = new HashMap<>();
        }

        questions = new ArrayList<>();

        // Every question is kept; if several are PHOTO questions, the last one becomes
        // photoQuestion.
        for (ChallengeQuestion s: allQuestions) {
            if (s.getDataType() == DataType.PHOTO) {
                this.photoQuestion = s;
            }
            questions.add(s);
        }

        /*
            Set default date/time values
         */
        if (savedState.size() == 0) {
            // Each DATE_TIME question gets DateTimeValue.now(), keyed by its id cast to int;
            // restored maps are left untouched.
            for (ChallengeQuestion question : allQuestions) {
                if (question.getDataType() == DataType.DATE_TIME) {
                    DateTimeValue defaultValue = DateTimeValue.now();
                    savedState.put((int) question.getId(), defaultValue);
                }
            }
        }

        // The view gets the questions and values before the photo decision below, so the rows
        // exist when setPhotoValue or startCamera runs.
        view.showQuestions(questions, savedState);


        /*
            Pre-select photo
         */
        if (photoQuestion != null) {
            // Photo-before activities open the camera at once, but only once, because photoSkipped
            // is persisted and blocks a repeat after recreation.
            if (!photoSkipped && host.getMicroActivity().getType() == ChallengeType.LogActivityPhotoBefore) {
                view.startCamera(photoQuestion, 228);
                photoSkipped = true;
            } else if (host.getMicroActivity().getType() == ChallengeType.LogActivity) {
                view.setPhotoValue(photoQuestion, lastPickedUri);
                photoSkipped = true;
            } else {
                view.showDefaultState();
            }
        }
    }

    /**
     * Opens the camera on demand when there is a photo question, and marks the photo step as
     * handled.
     */
    public void takeBeforePhoto() {
        if (photoQuestion != null) {
            view.startCamera(photoQuestion, 228);
            photoSkipped = true;
        }
    }

    /**
     * For photo-after activities, the first click opens the camera and marks it done; later
     * clicks, and every click for other types, validate and then submit.
     */
    public void onSaveClicked() {
        if (photoQuestion != null && !photoSkipped && host.getMicroActivity().getType() == ChallengeType.LogActivityPhotoAfter) {
            view.startCamera(photoQuestion, 228);
            photoSkipped = true;
        } else {
            if (validate()) {
                submit();
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("stateHasPhotoSkipped", photoSkipped);

        // A fresh map replaces savedState and the view fills it, so the Bundle holds the rows'
        // current values rather than the values from init.
        savedState = new HashMap<>();
        view.saveState(savedState);

        outState.putSerializable("stateSavedState", savedState);
        outState.putParcelable("stateLastPickedUri", lastPickedUri);
        outState.putBoolean("stateUserChangedCalories", userChangedCalories);
    }
}
