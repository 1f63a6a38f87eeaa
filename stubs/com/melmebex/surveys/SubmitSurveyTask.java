/*
 * Stand-in for the surveys module, which is outside this code: this build
 * has no survey screens and stores no survey answers, so a sync has no answers to submit.
 */
package com.melmebex.surveys;

import android.content.Context;

import com.melmebex.asynctask.ServiceInterface;

public class SubmitSurveyTask {

    public SubmitSurveyTask(Context context, ServiceInterface<String> callback) {
    }

    /** Submits the stored survey answers: none are stored here, so nothing is sent. */
    public void submitSurveys() {
    }
}
