/*
 * Plain data holder for one matched user as a list shows it: identity, name, photo, zodiac sign
 * details, a contact flag and the latest message with its hour. Each field has a matching getter
 * and setter with no checks or side effects, so callers fill it field by field.
 */
package com.britelor.soulsapp.Entity;

/**
 * Another user that the logged user liked or was liked by, under Matches/&lt;uid&gt;/&lt;other uid&gt;.
 */
public class Match {

    /**
     * Numeric id, 0 until setId is called; it is kept apart from the string userId below.
     */
    private int id;
    /**
     * Every String field starts as an empty string rather than null, so getters return "" until a
     * setter stores something else, null included.
     */
    private String userId = "";
    private String name = "";
    private String photo = "";
    private String signIcon = "";
    private String signChatIcon = "";
    private String signId = "";
    private String signName = "";
    /**
     * Kept as an int rather than a boolean and 0 until set; the class accepts any int.
     */
    private int isContact;
    /**
     * The message and its hour are plain text with no parsing, so any formatting of the hour is up
     * to whoever sets it.
     */
    private String lastMessage = "";
    private String lastMessageHour = "";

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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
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

    public int getIsContact() {
        return isContact;
    }

    public void setIsContact(int isContact) {
        this.isContact = isContact;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getLastMessageHour() {
        return lastMessageHour;
    }

    public void setLastMessageHour(String lastMessageHour) {
        this.lastMessageHour = lastMessageHour;
    }

}
