/*
 * Carries one answer: the meeting, question and chosen option ids as strings, plus an
 * optionToaddon text and a version number. Only the default constructor exists, so each field is
 * filled through its setter.
 */
package com.syrirel.gz.hhg.model.domain;

public class MeetingPjAnswerVo {
    private String meetId;
    private String optionToaddon;
    private String optionsId;
    private String questionId;
    /**
     * Defaults to 0 when never set, unlike the String fields, which default to null.
     */
    private int version;

    public String getMeetId() {
        return meetId;
    }

    public void setMeetId(String meetId) {
        this.meetId = meetId;
    }

    public String getOptionToaddon() {
        return optionToaddon;
    }

    public void setOptionToaddon(String optionToaddon) {
        this.optionToaddon = optionToaddon;
    }

    public String getOptionsId() {
        return optionsId;
    }

    public void setOptionsId(String optionsId) {
        this.optionsId = optionsId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
