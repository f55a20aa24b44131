/*
 * Base for every log-question row. It inflates the given layout for listParent, keeps the
 * question, and supplies defaults (no value, no answer, no editor, no error styling) that
 * subclasses override. The Callback lets a row show dialogs through its host and report answer
 * changes; it must be set through setListener before a row uses it.
 */
package com.cyteto.main.ui.activities.logs.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.cyteto.main.model.microactivity.challengedata.ChallengeAnswer;
import com.cyteto.main.model.microactivity.challengedata.ChallengeQuestion;

import java.io.Serializable;

public class LogEntryHolder {
    public interface Callback {
        void showDialog(DialogFragment dialogFragment);
        void onAnswerChanged(ChallengeAnswer element);
    }

    private Callback listener;

    public Callback getListener() {
        return listener;
    }

    public ChallengeQuestion getQuestion() {
        return question;
    }

    protected ChallengeQuestion question;
    protected View rootView;

    public LogEntryHolder(Context context, ViewGroup listParent, int layoutId, ChallengeQuestion question) {
        // Inflates without attaching, so the caller adds the returned view to the list itself.
        rootView = LayoutInflater.from(context).inflate(layoutId, listParent, false);
        this.question = question;
    }

    public View getView() {
        return rootView;
    }

    public EditText getEditText() {
        return null;
    }

    /**
     * Null means this row has nothing to save across recreation.
     */
    public Serializable getSerializableValue() {
        return null;
    }

    public void setAnswer(ChallengeAnswer element) {
        // Ignored by default
    }

    public ChallengeAnswer getAnswer() {
        return null;
    }

    public boolean setErrorState(boolean isError) {
        return false;
    }

    /**
     * Does nothing until a listener is set, and passes along getAnswer's result even when that is
     * null.
     */
    public void notifyListener() {
        if (listener != null) {
            listener.onAnswerChanged(getAnswer());
        }
    }

    /**
     * Defaults to the question's own flag; the label, checkbox, photo and unsupported rows
     * override this to always return true.
     */
    public boolean isOptional() {
        return question.isOptional();
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }
}
