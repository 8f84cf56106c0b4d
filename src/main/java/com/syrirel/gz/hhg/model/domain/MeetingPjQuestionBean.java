/*
 * Holds one evaluation question with its title, a type string and its options. Each option is a
 * nested SaListBean with its own text, a prompt, a flag for extra input, that extra text and a
 * selection flag, so answers can be gathered by walking saList and reading each option's fields.
 */
package com.syrirel.gz.hhg.model.domain;

import java.util.ArrayList;

/**
 * 会议评价题目
 */
public class MeetingPjQuestionBean {
    private String id;
    private String title;
    /**
     * A String, not a number, so comparisons with it must use equals rather than ==.
     */
    private String type;
    /**
     * Null until set. The getter returns the stored list itself, so changes made through getSaList
     * change this question's options.
     */
    private ArrayList<SaListBean> saList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<SaListBean> getSaList() {
        return saList;
    }

    public void setSaList(ArrayList<SaListBean> saList) {
        this.saList = saList;
    }

    /**
     * 选项
     */
    public static class SaListBean {
        private String id;
        private String options;
        private String optionsPrompt;
        private int toaddonStatus;  // 1 需要补充输入
        /**
         * Set independently of hasSelected; changing one leaves the other as it was.
         */
        private String optionToaddon;
        /**
         * A primitive boolean, so a new option starts out unselected. Its getter is named
         * isHasSelected, following the bean rule for boolean fields.
         */
        private boolean hasSelected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOptions() {
            return options;
        }

        public void setOptions(String options) {
            this.options = options;
        }

        public String getOptionsPrompt() {
            return optionsPrompt;
        }

        public void setOptionsPrompt(String optionsPrompt) {
            this.optionsPrompt = optionsPrompt;
        }

        public int getToaddonStatus() {
            return toaddonStatus;
        }

        public void setToaddonStatus(int toaddonStatus) {
            this.toaddonStatus = toaddonStatus;
        }

        public String getOptionToaddon() {
            return optionToaddon;
        }

        public void setOptionToaddon(String optionToaddon) {
            this.optionToaddon = optionToaddon;
        }

        public boolean isHasSelected() {
            return hasSelected;
        }

        public void setHasSelected(boolean hasSelected) {
            this.hasSelected = hasSelected;
        }
    }
}
