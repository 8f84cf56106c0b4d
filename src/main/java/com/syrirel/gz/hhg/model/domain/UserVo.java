/*
 * Holds nine input fields with pass-through getters and setters. Nothing here checks that required
 * fields are present or well formed, so that has to happen wherever an instance is read.
 */
package com.syrirel.gz.hhg.model.domain;

import com.syrirel.gz.comm.model.DictionaryBean;

/**
 * 用户注册 / 修改参数
 */
public class UserVo {
    private String phone;
    /**
     * password, oldPassword and newPassword are independent; no method compares them, so
     * newPassword may equal oldPassword or be null without complaint.
     */
    private String password;
    private String oldPassword;
    private String newPassword;
    private String name;
    private String nickName;
    private String idcard;
    private String email;
    /**
     * sex is a DictionaryBean here, unlike the int field of the same name in MeetingUserBean, so
     * it is null when unset.
     */
    private DictionaryBean sex;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public DictionaryBean getSex() {
        return sex;
    }

    public void setSex(DictionaryBean sex) {
        this.sex = sex;
    }
}
