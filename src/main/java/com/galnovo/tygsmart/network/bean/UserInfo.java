/*
 * Wraps the signed-in user's profile in an outer object whose one field, obj, holds eight profile
 * strings. The outer type has no setter, so obj is fixed once constructed and only the nested
 * Obj's fields can change afterwards.
 */
package com.galnovo.tygsmart.network.bean;

/**
 * The signed-in user's profile, as searchUserInfoServlet answers it in "obj".
 */
public class UserInfo {
    private Obj obj;

    /**
     * Stores the given reference as it is; a null obj is accepted, and getObj then returns null.
     */
    public UserInfo(Obj obj) {
        this.obj = obj;
    }

    public Obj getObj() {
        return obj;
    }

    public static class Obj {
        private String userName;
        private String nickName;
        private String imagePath;
        private String mobile;
        private String email;
        private String sex;
        private String birthday;
        /**
         * The field is spelled signture; if it is bound reflectively, renaming it would change the
         * JSON key it matches.
         */
        private String signture;

        public String getUserName() { return userName; }
        public void setUserName(String userName) { this.userName = userName; }
        public String getNickName() { return nickName; }
        public void setNickName(String nickName) { this.nickName = nickName; }
        public String getImagePath() { return imagePath; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public String getMobile() { return mobile; }
        public void setMobile(String mobile) { this.mobile = mobile; }
        public String getEmail() { return email; }
        public void setEmail(String email) { this.email = email; }
        public String getSex() { return sex; }
        public void setSex(String sex) { this.sex = sex; }
        public String getBirthday() { return birthday; }
        public void setBirthday(String birthday) { this.birthday = birthday; }
        public String getSignture() { return signture; }
        public void setSignture(String signture) { this.signture = signture; }
    }
}
