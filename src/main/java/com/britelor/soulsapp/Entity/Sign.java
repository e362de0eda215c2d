/*
 * Data holder for one zodiac sign: a string id and a numeric sid, its name, the begin and end of
 * its date range kept as text, and three icon references for different screens. It has getters and
 * setters only, with no validation.
 */
package com.britelor.soulsapp.Entity;

/**
 * A zodiac sign from the server's Signs catalogue.
 */
public class Sign {

    /**
     * String fields default to "" and sid to 0, so a Sign built but never filled has id "" and sid
     * 0.
     */
    private String id = "";
    private int sid;
    private String name = "";
    /**
     * Begin and end stay strings; nothing here parses them or checks that begin comes before end.
     */
    private String begin = "";
    private String end = "";
    private String icon = "";
    private String iconProfile = "";
    private String iconChat = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconProfile() {
        return iconProfile;
    }

    public void setIconProfile(String iconProfile) {
        this.iconProfile = iconProfile;
    }

    public String getIconChat() {
        return iconChat;
    }

    public void setIconChat(String iconChat) {
        this.iconChat = iconChat;
    }

}
