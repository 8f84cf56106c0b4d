/*
 * Holds fourteen user fields with pass-through getters and setters and no logic. id, entityId and
 * account are independent strings that nothing here keeps in step. accountType and sex are
 * DictionaryBean references and inviteStatus is a Boolean, so all three can be null when unset.
 * The class neither validates nor formats any field.
 */
package com.syrirel.gz.hhg.model.domain;

import com.syrirel.gz.comm.model.DictionaryBean;

/**
 * 登录用户
 */
public class UserEntity {
    private String id;
    private String entityId;
    private String account;
    /**
     * token is kept exactly as set; this class does not check, refresh or expire it.
     */
    private String token;
    private DictionaryBean accountType;
    private String name;
    private String nickName;
    /**
     * mainmobile is a plain string with no format check here, and the same holds for email below.
     */
    private String mainmobile;
    /**
     * idcard is stored as given; this class checks neither length nor content.
     */
    private String idcard;
    private String email;
    private DictionaryBean sex;
    private String photo;
    /**
     * inviteCode and inviteStatus are set independently, so a code may be present while the status
     * is null, or the reverse.
     */
    private String inviteCode;
    /**
     * As a Boolean, inviteStatus uses null for "never set", separate from false.
     */
    private Boolean inviteStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public DictionaryBean getAccountType() {
        return accountType;
    }

    public void setAccountType(DictionaryBean accountType) {
        this.accountType = accountType;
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

    public String getMainmobile() {
        return mainmobile;
    }

    public void setMainmobile(String mainmobile) {
        this.mainmobile = mainmobile;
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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public Boolean getInviteStatus() {
        return inviteStatus;
    }

    public void setInviteStatus(Boolean inviteStatus) {
        this.inviteStatus = inviteStatus;
    }
}
