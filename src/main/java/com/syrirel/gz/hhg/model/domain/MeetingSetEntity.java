/*
 * Groups a person's name, id, photo and phone with seat data (a seatUrl and a seatCode), all as
 * Strings. Every field starts null and only the default constructor exists, so callers must set
 * each value they need; no field is checked or formatted.
 */
package com.syrirel.gz.hhg.model.domain;

public class MeetingSetEntity {

    private String peopleName;
    private String bizId;
    private String photo;
    private String phone;
    /**
     * Stored as given; nothing here checks that it is a valid URL.
     */
    private String seatUrl;
    private String seatCode;

    public String getPeopleName() {
        return peopleName;
    }

    public void setPeopleName(String peopleName) {
        this.peopleName = peopleName;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSeatUrl() {
        return seatUrl;
    }

    public void setSeatUrl(String seatUrl) {
        this.seatUrl = seatUrl;
    }

    public String getSeatCode() {
        return seatCode;
    }

    public void setSeatCode(String seatCode) {
        this.seatCode = seatCode;
    }
}
