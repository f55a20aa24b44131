/*
 * Event carrying a survey tag and whether that survey was completed; the no-argument constructor
 * leaves them null and false.
 */
package com.cyteto.main.model.event;

public class SurveyCompletedEvent {
    String surveyTag;
    boolean completed;

    public SurveyCompletedEvent() {}

    public String getSurveyTag() {
        return surveyTag;
    }

    public boolean isCompleted() {
        return completed;
    }

    public SurveyCompletedEvent(String surveyTag, boolean completed) {
        this.surveyTag = surveyTag;
        this.completed = completed;
    }
}
