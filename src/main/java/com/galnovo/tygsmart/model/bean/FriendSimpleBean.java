/*
 * Holds five public strings about a friend, read and written directly with no accessors.
 */
package com.galnovo.tygsmart.model.bean;

public class FriendSimpleBean {

    public String imagePath;
    public String nickName;
    public String userName;
    public String sex;
    public String userAccount;
}
