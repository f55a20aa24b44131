/*
 * Matches /surveys/{idOrTag} and launches SurveyActivity with a SurveyRef and the micro flag. It
 * uses the SurveyRef held by DataModelAppLink when there is one; otherwise it builds one from the
 * first route parameter.
 */
package com.cyteto.main.applinks.misc;

import android.app.Activity;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.applinks.DataModelAppLink;
import com.cyteto.main.model.survey.SurveyRef;
import com.cyteto.main.ui.survey.SurveyActivity;

import java.util.regex.Pattern;

/**
 * Opens a survey, /surveys/{idOrTag} (query "micro" for a micro survey), in SurveyActivity.
 */
public class SurveyIdAppLink extends DataModelAppLink<SurveyRef> {

    /**
     * Read from the JSON key micro, and false when the key is absent.
     */
    @SerializedName("micro")
    private boolean micro;

    /**
     * Builds a link around an already known survey, so launch uses that survey and skips the
     * fallback.
     */
    public SurveyIdAppLink(SurveyRef survey, boolean micro) {
        super(survey);
        this.micro = micro;
    }

    public static Class<? extends AppLink> matchSurveyIdPath(String path) {
        if (Pattern.matches("^/surveys/[a-zA-Z0-9_-]+$", path))
            return SurveyIdAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        // Without attached data, the reference is built from getFirstParam().
        final SurveyRef survey = getData() != null ? getData() : new SurveyRef(getFirstParam());
        return SurveyActivity.newIntent(context, survey, micro);
    }
}
