/*
 * Holds one user's public profile as shown on a swipe card. Every String field starts as "", so
 * getters return "" rather than null until set. Numbers start at 0 and doubles at 0.0.
 * CardActivity reads name, age, main photo, sign icon and FCM token.
 */
package com.britelor.soulsapp.Entity;

/**
 * A user's public card, stored under Cards/&lt;gender&gt;/&lt;favourite gender&gt;/&lt;uid&gt; and shown in the swipe view.
 */
public class Card {

    /**
     * A local int id, separate from the string userId.
     */
    private int id;
    /**
     * The user's id, which is the key of the card's node.
     */
    private String userId = "";
    private String name = "";
    private String gender = "";
    private String description = "";
    /**
     * Shown after the name as "name, age".
     */
    private int age;
    /**
     * An int here, while User's setIsPremium takes a string such as "true".
     */
    private int isPremium;
    /**
     * URL loaded by Picasso into the card's main photo.
     */
    private String mainPhoto = "";
    /**
     * Both coordinates stay 0.0 until set.
     */
    private double latitude;
    private double longitude;
    /**
     * Extra photo URLs, "" when empty.
     */
    private String photo1 = "";
    private String photo2 = "";
    private String photo3 = "";
    private String photo4 = "";
    private String photo6 = "";
    private String photo7 = "";
    private String photo8 = "";
    private String photo9 = "";
    private String photo10 = "";
    /**
     * Loaded by Picasso into the sign icon on the card.
     */
    private String signIcon = "";
    /**
     * Chat and simple variants of the sign icon, "" when unset.
     */
    private String signChatIcon = "";
    private String simpleSignIcon = "";
    /**
     * signId and signName are strings, like the other sign fields.
     */
    private String signId = "";
    private String signName = "";
    /**
     * The card owner's FCM token. CardActivity sends the Super Soul push to it.
     */
    private String FCM = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getIsPremium() {
        return isPremium;
    }

    public void setIsPremium(int isPremium) {
        this.isPremium = isPremium;
    }

    public String getMainPhoto() {
        return mainPhoto;
    }

    public void setMainPhoto(String mainPhoto) {
        this.mainPhoto = mainPhoto;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPhoto1() {
        return photo1;
    }

    public void setPhoto1(String photo1) {
        this.photo1 = photo1;
    }

    public String getPhoto2() {
        return photo2;
    }

    public void setPhoto2(String photo2) {
        this.photo2 = photo2;
    }

    public String getPhoto3() {
        return photo3;
    }

    public void setPhoto3(String photo3) {
        this.photo3 = photo3;
    }

    public String getPhoto4() {
        return photo4;
    }

    public void setPhoto4(String photo4) {
        this.photo4 = photo4;
    }

    public String getPhoto6() {
        return photo6;
    }

    public void setPhoto6(String photo6) {
        this.photo6 = photo6;
    }

    public String getPhoto7() {
        return photo7;
    }

    public void setPhoto7(String photo7) {
        this.photo7 = photo7;
    }

    public String getPhoto8() {
        return photo8;
    }

    public void setPhoto8(String photo8) {
        this.photo8 = photo8;
    }

    public String getPhoto9() {
        return photo9;
    }

    public void setPhoto9(String photo9) {
        this.photo9 = photo9;
    }

    public String getPhoto10() {
        return photo10;
    }

    public void setPhoto10(String photo10) {
        this.photo10 = photo10;
    }

    public String getSignIcon() {
        return signIcon;
    }

    public void setSignIcon(String signIcon) {
        this.signIcon = signIcon;
    }

    public String getSignChatIcon() {
        return signChatIcon;
    }

    public void setSignChatIcon(String signChatIcon) {
        this.signChatIcon = signChatIcon;
    }

    public String getSimpleSignIcon() {
        return simpleSignIcon;
    }

    public void setSimpleSignIcon(String simpleSignIcon) {
        this.simpleSignIcon = simpleSignIcon;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public String getFCM() {
        return FCM;
    }

    public void setFCM(String FCM) {
        this.FCM = FCM;
    }

}
