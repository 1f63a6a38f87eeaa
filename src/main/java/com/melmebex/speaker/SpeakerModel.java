/*
 * One row of tb_speakers, plus whether the current user keeps the speaker in My Contacts. Text
 * fields are never null: the list decodes them as they are, and featured_speaker is compared with
 * "1".
 */
package com.melmebex.speaker;

public class SpeakerModel {
    /**
     * A plain int that reads 0 until setSpeakerId is called; the setter stores any value as given.
     */
    private int speakerId;
    private String speakerName = "";
    private String speakerLastName = "";
    private String speakerComapnyName = "";
    private String speakerTitle = "";
    private String speakerImageURL = "";
    /**
     * Starts at "0", the same value that setFeatured_speaker stores for null, so an unset flag and
     * a null one read alike.
     */
    private String featured_speaker = "0";
    /**
     * False for a new model until setAddedToMyshow(true) is called; nothing here ties it to
     * userId.
     */
    private boolean addedToMyshow;
    private int userId;

    public int getSpeakerId() {
        return speakerId;
    }

    public void setSpeakerId(int speakerId) {
        this.speakerId = speakerId;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    /**
     * Null becomes "", so getSpeakerName never returns null; SpeakerFragment calls this setter on
     * an otherwise default model to build its search filter.
     */
    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName == null ? "" : speakerName;
    }

    public String getSpeakerLastName() {
        return speakerLastName;
    }

    /**
     * Follows the same null rule; SpeakerDetailFragment puts ", " between last and first name only
     * when both are non-empty, so "Lee" and "" show as "Lee".
     */
    public void setSpeakerLastName(String speakerLastName) {
        this.speakerLastName = speakerLastName == null ? "" : speakerLastName;
    }

    public String getSpeakerComapnyName() {
        return speakerComapnyName;
    }

    public void setSpeakerComapnyName(String speakerComapnyName) {
        this.speakerComapnyName = speakerComapnyName == null ? "" : speakerComapnyName;
    }

    public String getSpeakerTitle() {
        return speakerTitle;
    }

    public void setSpeakerTitle(String speakerTitle) {
        this.speakerTitle = speakerTitle == null ? "" : speakerTitle;
    }

    public String getSpeakerImageURL() {
        return speakerImageURL;
    }

    public void setSpeakerImageURL(String speakerImageURL) {
        this.speakerImageURL = speakerImageURL == null ? "" : speakerImageURL;
    }

    public String getFeatured_speaker() {
        return featured_speaker;
    }

    public void setFeatured_speaker(String featured_speaker) {
        // Unlike the text setters, null maps to "0" rather than "", which keeps the flag at its
        // default.
        this.featured_speaker = featured_speaker == null ? "0" : featured_speaker;
    }

    public boolean isAddedToMyshow() {
        return addedToMyshow;
    }

    public void setAddedToMyshow(boolean addedToMyshow) {
        this.addedToMyshow = addedToMyshow;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
