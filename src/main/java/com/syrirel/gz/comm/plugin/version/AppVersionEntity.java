/*
 * Holds one version record as plain mutable state: every field is private and read or written
 * directly through its getter and setter, with no validation, defaults or derived values.
 */
package com.syrirel.gz.comm.plugin.version;

public class AppVersionEntity {

        private String id;
        /**
         * createTime, updateTime and publishTime are stored as strings exactly as set; nothing
         * here parses or checks their format.
         */
        private String createTime;
        private String createUser;
        private String updateTime;
        private String updateUser;
        private String verName;
        /**
         * A primitive int, so an instance whose value was never set reports 0 rather than null.
         */
        private int verNumber;
        /**
         * Both flags are primitive and read false until set; their getters are named isState and
         * isPwUpdate.
         */
        private boolean state;
        private boolean pwUpdate;
        private String publishTime;
        private String updateContent;
        /**
         * Also primitive, so it reads 0 when never set.
         */
        private int updateNum;
        private AttachmentDTO attachmentDTO;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(String updateUser) {
            this.updateUser = updateUser;
        }

        public String getVerName() {
            return verName;
        }

        public void setVerName(String verName) {
            this.verName = verName;
        }

        public int getVerNumber() {
            return verNumber;
        }

        public void setVerNumber(int verNumber) {
            this.verNumber = verNumber;
        }

        public boolean isState() {
            return state;
        }

        public void setState(boolean state) {
            this.state = state;
        }

        public boolean isPwUpdate() {
            return pwUpdate;
        }

        public void setPwUpdate(boolean pwUpdate) {
            this.pwUpdate = pwUpdate;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public void setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
        }

        public int getUpdateNum() {
            return updateNum;
        }

        public void setUpdateNum(int updateNum) {
            this.updateNum = updateNum;
        }

        /**
         * Returns the held object itself, so changes made through it are visible from this entity
         * too.
         */
        public AttachmentDTO getAttachmentDTO() {
            return attachmentDTO;
        }

        /**
         * Keeps the given reference without copying it; null is accepted and later returned by the
         * getter.
         */
        public void setAttachmentDTO(AttachmentDTO attachmentDTO) {
            this.attachmentDTO = attachmentDTO;
        }

}
