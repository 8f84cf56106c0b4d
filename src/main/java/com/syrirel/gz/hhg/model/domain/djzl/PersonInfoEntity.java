/*
 * Plain holder for one attendee or recipient: a name, a photo string and a status string, each
 * null until set and returned unchanged.
 */
package com.syrirel.gz.hhg.model.domain.djzl;

/**
 * 三会一课参会 / 接收人
 */
public class PersonInfoEntity {
    private String name;
    private String photo;
    private String status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
