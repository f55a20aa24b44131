/*
 * Builds the body of an activity-completion request through setters that return this, except
 * setStartedAt. Answers, options and a single data string with its type code (Boolean, Integer or
 * String) live in separate fields. setAnswers, setOption and setOptions clear the data and reset
 * the type to Missing, while each typed setter overwrites both, so the last call decides mData and
 * mDataType. An image is JPEG-compressed and Base64-encoded into its own field, independent of the
 * rest.
 */
package com.cyteto.main.model.microactivity.completionv4;

import android.graphics.Bitmap;
import android.util.Base64;

import com.cyteto.main.model.microactivity.MicroActivityModel;
import com.cyteto.main.model.microactivity.challengedata.ChallengeAnswer;
import com.cyteto.main.model.microactivity.challengedata.ChallengeOption;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;

public class CompleteActivityRequestPayload {

    private List<ChallengeAnswer> mAnswers;

    private LocalDate startedAt;

    private String mData = null;

    private int mDataType = MicroActivityModel.ChallengeDataType.Missing.intValue();

    private String mImageString64 = null;

    private List<ChallengeOption> mOptions = null;

    /**
     * shouldShowCongratulation returns true unless setShouldShowCongratulation(false) is called.
     */
    private boolean mShouldShowCongratulation = true;

    public List<ChallengeAnswer> getAnswers() {
        return mAnswers;
    }

    public String getData(){ return mData; }

    public Integer getDataType(){ return mDataType; }

    public String getImageString64(){
        return this.mImageString64;
    }

    public List<ChallengeOption> getOptions(){
        return mOptions;
    }

    public LocalDate getStartedAt() {
        return startedAt;
    }

    public CompleteActivityRequestPayload setAnswers(List<ChallengeAnswer> answers) {
        mData = null;
        mDataType = MicroActivityModel.ChallengeDataType.Missing.intValue();
        // Stores the caller's list itself rather than a copy, unlike setOptions.
        mAnswers = answers;
        return this;
    }

    public CompleteActivityRequestPayload setBoolean(boolean bool){
        // Stored as the text "true" or "false" under the Boolean type code.
        mData = bool ? "true" : "false";
        mDataType = MicroActivityModel.ChallengeDataType.Boolean.intValue();
        return this;
    }

    public CompleteActivityRequestPayload setImage(Bitmap image){

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // Quality 100 is the highest JPEG setting. A null image throws NullPointerException here.
        image.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        byte[] byte_arr = stream.toByteArray();

        // Encode Image to String
        String img_str = Base64.encodeToString(byte_arr, 0);

        // Flag 0 above is Base64.DEFAULT, so the string carries line breaks every 76 characters
        // and a trailing newline.
        mImageString64 = img_str;

        return this;

    }

    /**
     * Takes a long but stores its decimal text. For example, 5000000000 becomes "5000000000",
     * which UserChallenge.readDataAsInt would read as 0 because it exceeds int range.
     */
    public CompleteActivityRequestPayload setInteger(long value){

        mData = String.valueOf(value);
        mDataType = MicroActivityModel.ChallengeDataType.Integer.intValue();

        return this;

    }

    public CompleteActivityRequestPayload setOption(ChallengeOption option){
        mData = null;
        mDataType = MicroActivityModel.ChallengeDataType.Missing.intValue();
        // Replaces any earlier options with a one-element list.
        mOptions = new ArrayList<>();
        mOptions.add(option);
        return this;
    }

    public CompleteActivityRequestPayload setOptions(List<ChallengeOption> options){
        mData = null;
        mDataType = MicroActivityModel.ChallengeDataType.Missing.intValue();
        // Copies the list, so later changes to the caller's list don't reach the payload; a null
        // list throws NullPointerException.
        mOptions = new ArrayList<>(options);
        return this;
    }

    public CompleteActivityRequestPayload setShouldShowCongratulation(boolean shouldShowCongratulation){
        mShouldShowCongratulation = shouldShowCongratulation;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit inside a chain.
     */
    public void setStartedAt(LocalDate startedAt) {
        this.startedAt = startedAt;
    }

    public CompleteActivityRequestPayload setString(String value){

        // A null value is stored as it is, still under the String type code.
        mData = value;
        mDataType = MicroActivityModel.ChallengeDataType.String.intValue();

        return this;

    }

    public boolean shouldShowCongratulation(){
        return this.mShouldShowCongratulation;
    }

}
