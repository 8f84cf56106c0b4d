/*
 * Holds one person's lodging details for a meeting: the hotel's name, address, phone and layout
 * image, the guest's name, phone, identity number and photo, and a room code with a status number.
 */
package com.syrirel.gz.hhg.model.domain;

/**
 * 会议住宿
 */
public class MeetingHotelEntity {
    /**
     * A plain field named setId, so its accessors are getSetId and setSetId, and any tool that
     * matches bean names sees a property called setId.
     */
    private String setId;
    private String hotelName;
    private String hotelAddress;
    private String hotelPhone;
    private String hotelLayoutUrl;
    private String peopleName;
    private String phone;
    private String idcard;
    private String photo;
    /**
     * Kept as a string, so codes with leading zeros or letters keep their form.
     */
    private String roomCode;
    /**
     * A primitive int, so an absent status reads 0. This class gives no names to its values, so a
     * 0 cannot be told apart from an unset status.
     */
    private int roomStatus;

    public String getSetId() {
        return setId;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public void setHotelAddress(String hotelAddress) {
        this.hotelAddress = hotelAddress;
    }

    public String getHotelPhone() {
        return hotelPhone;
    }

    public void setHotelPhone(String hotelPhone) {
        this.hotelPhone = hotelPhone;
    }

    public String getHotelLayoutUrl() {
        return hotelLayoutUrl;
    }

    public void setHotelLayoutUrl(String hotelLayoutUrl) {
        this.hotelLayoutUrl = hotelLayoutUrl;
    }

    public String getPeopleName() {
        return peopleName;
    }

    public void setPeopleName(String peopleName) {
        this.peopleName = peopleName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }
}
