/*
 * Wraps the profile fields to update in a nested Obj. That Obj has the same fields as the profile
 * read back, except that it has no mobile.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /uums/servlet/updateUserInfoServlet.
 */
public class UpdateUserInfoBody extends ReqBody2 {
    /**
     * Null until set; if obj is never set, the request carries no profile at all.
     */
    private Obj obj;
    public Obj getObj() { return obj; }
    public void setObj(Obj obj) { this.obj = obj; }

    public static class Obj {
        private String birthday;
        private String email;
        private String sex;
        private String nickName;
        /**
         * The field is spelled signture, the same as in the profile read back, so both sides use
         * one key.
         */
        private String signture;
        private String userName;
        private String imagePath;
        public String getBirthday() { return birthday; }
        public void setBirthday(String birthday) { this.birthday = birthday; }
        public String getEmail() { return email; }
        public void setEmail(String email) { this.email = email; }
        public String getSex() { return sex; }
        public void setSex(String sex) { this.sex = sex; }
        public String getNickName() { return nickName; }
        public void setNickName(String nickName) { this.nickName = nickName; }
        public String getSignture() { return signture; }
        public void setSignture(String signture) { this.signture = signture; }
        public String getUserName() { return userName; }
        public void setUserName(String userName) { this.userName = userName; }
        public String getImagePath() { return imagePath; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    }
}
