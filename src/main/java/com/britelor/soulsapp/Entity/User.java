/*
 * Mutable record of one user's account and profile: identity and email, birthday with the age and
 * sign worked out from it, gender and wanted gender, the searched age range and distance, photo
 * references, sign details, flags kept as ints or strings, last login, coordinates, a messaging
 * token and counters. Every field has a plain getter and setter with no checks, so agreement
 * between related fields (birthday, age and sign; minimum and maximum age) rests entirely on the
 * code that fills the object.
 */
package com.britelor.soulsapp.Entity;

/**
 * The app's user: the local User row and the Users/&lt;uid&gt; node on the server.
 */
public class User {

    /**
     * Numeric local id, 0 until set; the string userId below is the id the tests use in server
     * paths such as Users/<userId>.
     */
    private int id;
    private String userId = "";
    /**
     * All String fields start as "", so an unfilled User reads as empty text rather than null.
     */
    private String name = "";
    private String email = "";
    /**
     * Held as text in dd/MM/yyyy form in the tests, e.g. "21/01/1995"; nothing here parses it.
     */
    private String birthday = "";
    private String gender = "";
    private String favoriteGender = "";
    private String description = "";
    /**
     * Stored, not computed from birthday: in FormTest a birthday 20 years ago plus one day saves
     * 19 and exactly 20 years ago saves 20, so the birthday itself must have passed.
     */
    private int age;
    /**
     * Nothing checks that minimumAge is at most maximumAge; Host.member fills 18 and 30.
     */
    private int minimumAge;
    private int maximumAge;
    private int distance;
    /**
     * An int flag rather than a boolean; Host.member sets 1 for an account whose profile is
     * already on the server, and a fresh User has 0.
     */
    private int hasProfile;
    /**
     * Photo references are URI text: after a gallery pick FormTest expects a file: URI ending in
     * main.jpg, while Host.member uses an android.resource URI.
     */
    private String userMainPhoto = "";
    private String photoUrl1 = "";
    private String photoUrl2 = "";
    private String photoUrl3 = "";
    private String photoUrl4 = "";
    private String photoUrl6 = "";
    private String photoUrl7 = "";
    private String photoUrl8 = "";
    private String photoUrl9 = "";
    private String photoUrl10 = "";
    private String signIcon = "";
    private String signIconName = "";
    private String signId = "";
    /**
     * Sign name in its display spelling, e.g. "Aquário" for a 21/01/1995 birthday; signId and the
     * sign icons are separate fields, so they must be set together to agree.
     */
    private String sign = "";
    private int tutorialDone;
    /**
     * A String, not a boolean: Host.cards waits until the server's isPremium reads the text
     * "false", so compare it as text.
     */
    private String isPremium = "";
    private String lastLogin = "";
    /**
     * Coordinates default to 0.0, so from these fields alone an unset location can't be told apart
     * from the point at 0,0.
     */
    private double latitude;
    private double longitude;
    /**
     * The upper-case name makes its accessors getFCM and setFCM; Host.member fills it with "token"
     * followed by the user's name.
     */
    private String FCM = "";
    private int superSouls;
    private int acceptTerms;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFavoriteGender() {
        return favoriteGender;
    }

    public void setFavoriteGender(String favoriteGender) {
        this.favoriteGender = favoriteGender;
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

    public int getMinimumAge() {
        return minimumAge;
    }

    public void setMinimumAge(int minimumAge) {
        this.minimumAge = minimumAge;
    }

    public int getMaximumAge() {
        return maximumAge;
    }

    public void setMaximumAge(int maximumAge) {
        this.maximumAge = maximumAge;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getHasProfile() {
        return hasProfile;
    }

    public void setHasProfile(int hasProfile) {
        this.hasProfile = hasProfile;
    }

    public String getUserMainPhoto() {
        return userMainPhoto;
    }

    public void setUserMainPhoto(String userMainPhoto) {
        this.userMainPhoto = userMainPhoto;
    }

    public String getPhotoUrl1() {
        return photoUrl1;
    }

    public void setPhotoUrl1(String photoUrl1) {
        this.photoUrl1 = photoUrl1;
    }

    public String getPhotoUrl2() {
        return photoUrl2;
    }

    public void setPhotoUrl2(String photoUrl2) {
        this.photoUrl2 = photoUrl2;
    }

    public String getPhotoUrl3() {
        return photoUrl3;
    }

    public void setPhotoUrl3(String photoUrl3) {
        this.photoUrl3 = photoUrl3;
    }

    public String getPhotoUrl4() {
        return photoUrl4;
    }

    public void setPhotoUrl4(String photoUrl4) {
        this.photoUrl4 = photoUrl4;
    }

    public String getPhotoUrl6() {
        return photoUrl6;
    }

    public void setPhotoUrl6(String photoUrl6) {
        this.photoUrl6 = photoUrl6;
    }

    public String getPhotoUrl7() {
        return photoUrl7;
    }

    public void setPhotoUrl7(String photoUrl7) {
        this.photoUrl7 = photoUrl7;
    }

    public String getPhotoUrl8() {
        return photoUrl8;
    }

    public void setPhotoUrl8(String photoUrl8) {
        this.photoUrl8 = photoUrl8;
    }

    public String getPhotoUrl9() {
        return photoUrl9;
    }

    public void setPhotoUrl9(String photoUrl9) {
        this.photoUrl9 = photoUrl9;
    }

    public String getPhotoUrl10() {
        return photoUrl10;
    }

    public void setPhotoUrl10(String photoUrl10) {
        this.photoUrl10 = photoUrl10;
    }

    public String getSignIcon() {
        return signIcon;
    }

    public void setSignIcon(String signIcon) {
        this.signIcon = signIcon;
    }

    public String getSignIconName() {
        return signIconName;
    }

    public void setSignIconName(String signIconName) {
        this.signIconName = signIconName;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getTutorialDone() {
        return tutorialDone;
    }

    public void setTutorialDone(int tutorialDone) {
        this.tutorialDone = tutorialDone;
    }

    public String getIsPremium() {
        return isPremium;
    }

    public void setIsPremium(String isPremium) {
        this.isPremium = isPremium;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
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

    public String getFCM() {
        return FCM;
    }

    public void setFCM(String FCM) {
        this.FCM = FCM;
    }

    public int getSuperSouls() {
        return superSouls;
    }

    public void setSuperSouls(int superSouls) {
        this.superSouls = superSouls;
    }

    public int getAcceptTerms() {
        return acceptTerms;
    }

    public void setAcceptTerms(int acceptTerms) {
        this.acceptTerms = acceptTerms;
    }

}
