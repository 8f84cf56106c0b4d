/*
 * Holds one person's dining details for a meeting: the restaurant's name, address, phone and image
 * URL, plus the diner's name, phone, identity number, meal code and photo. Its person fields match
 * those of MeetingHotelEntity, with mealCode in place of roomCode and no status field.
 */
package com.syrirel.gz.hhg.model.domain;

/**
 * 会议用餐
 */
public class MeetingRestaurantBean {
    private String restaurantName;
    private String restaurantAddress;
    private String restaurantPhone;
    private String restaurantUrl;
    private String peopleName;
    private String phone;
    private String idcard;
    /**
     * Kept as a string, so codes keep any leading zeros or letters as given. No field in this
     * class has a default, so each one is null until set.
     */
    private String mealCode;
    private String photo;

    public String getRestaurantName() {
        return restaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }

    public String getRestaurantAddress() {
        return restaurantAddress;
    }

    public void setRestaurantAddress(String restaurantAddress) {
        this.restaurantAddress = restaurantAddress;
    }

    public String getRestaurantPhone() {
        return restaurantPhone;
    }

    public void setRestaurantPhone(String restaurantPhone) {
        this.restaurantPhone = restaurantPhone;
    }

    public String getRestaurantUrl() {
        return restaurantUrl;
    }

    public void setRestaurantUrl(String restaurantUrl) {
        this.restaurantUrl = restaurantUrl;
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

    public String getMealCode() {
        return mealCode;
    }

    public void setMealCode(String mealCode) {
        this.mealCode = mealCode;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
