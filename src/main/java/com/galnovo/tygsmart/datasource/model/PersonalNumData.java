/*
 * Wraps a nested Data object with four profile counts: photos, friends, author followers and
 * community followers.
 */
package com.galnovo.tygsmart.datasource.model;

public class PersonalNumData {
    /**
     * Null until set, so callers must check getObj() before reading counts.
     */
    private Data obj;

    public Data getObj() {
        return obj;
    }

    public void setObj(Data obj) {
        this.obj = obj;
    }

    /**
     * Static nested, so it can be created without a PersonalNumData; its int counts read 0 until
     * set.
     */
    public static class Data {
        /**
         * userPhotoCount : 0
         * friendsCount : 0
         * authorFollowerCount : 0
         * communityFollowerCount : 0
         */

        private int userPhotoCount;
        private int friendsCount;
        private int authorFollowerCount;
        private int communityFollowerCount;

        public int getUserPhotoCount() {
            return userPhotoCount;
        }

        public void setUserPhotoCount(int userPhotoCount) {
            this.userPhotoCount = userPhotoCount;
        }

        public int getFriendsCount() {
            return friendsCount;
        }

        public void setFriendsCount(int friendsCount) {
            this.friendsCount = friendsCount;
        }

        public int getAuthorFollowerCount() {
            return authorFollowerCount;
        }

        public void setAuthorFollowerCount(int authorFollowerCount) {
            this.authorFollowerCount = authorFollowerCount;
        }

        public int getCommunityFollowerCount() {
            return communityFollowerCount;
        }

        public void setCommunityFollowerCount(int communityFollowerCount) {
            this.communityFollowerCount = communityFollowerCount;
        }
    }
}
