/*
 * Holds one conversation partner for the local Contact table, with their identity, sign fields and
 * last message. Every String field starts as "", so getters return "" rather than null until set.
 */
package com.britelor.soulsapp.Entity;

/**
 * A conversation partner kept in the local Contact table.
 */
public class Contact {

    /**
     * Row id in the local table, 0 until set.
     */
    private int id;
    /**
     * The other user's id as a string, separate from the row id.
     */
    private String contactId = "";
    private String name = "";
    /**
     * Named photoUrl here, where Match uses photo.
     */
    private String photoUrl = "";
    private String signIcon = "";
    /**
     * Kept next to the plain sign icon, like the chat icon on Match and Card.
     */
    private String signChatIcon = "";
    private String signId = "";
    private String signName = "";
    /**
     * lastMessage and lastMessageHour hold the latest message's text and time, "" when there has
     * been none.
     */
    private String lastMessage = "";
    private String lastMessageHour = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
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
