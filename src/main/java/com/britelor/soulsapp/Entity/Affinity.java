/*
 * Holds one sign-to-sign affinity record with an overall value and four int scores. String fields
 * start as "" rather than null.
 */
package com.britelor.soulsapp.Entity;

/**
 * The affinity between the logged user's sign and another sign (name), valued 2 to 5.
 */
public class Affinity {

    private int id;
    /**
     * Starts as "" so the getter returns "" unless it is set to null.
     */
    private String name = "";
    private String sign = "";
    /**
     * CardActivity shows an icon only for 2 to 5. Any other value, including the default 0, shows
     * none.
     */
    private int value;
    private String valueIc = "";
    /**
     * love, sex, work and friend are plain ints, 0 until set. Nothing shown here reads them.
     */
    private int love;
    private int sex;
    private int work;
    private int friend;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getValueIc() {
        return valueIc;
    }

    public void setValueIc(String valueIc) {
        this.valueIc = valueIc;
    }

    public int getLove() {
        return love;
    }

    public void setLove(int love) {
        this.love = love;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getWork() {
        return work;
    }

    public void setWork(int work) {
        this.work = work;
    }

    public int getFriend() {
        return friend;
    }

    public void setFriend(int friend) {
        this.friend = friend;
    }

}
