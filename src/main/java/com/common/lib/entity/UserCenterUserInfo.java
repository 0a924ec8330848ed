/*
 * Holds the user-centre profile reply as one DataBean of eight String fields with plain getters
 * and setters; unlike UserInfo.DataBean, every field here is a String, gender included, and
 * nothing is checked or converted.
 */
package com.common.lib.entity;

/** User centre profile reply (User_Info, User_Profile). */
public class UserCenterUserInfo {
    /**
     * Null until setData is called, so getData().getName() on an unset bean throws
     * NullPointerException.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** Profile shown in the user centre; gender is "1" or "0". */
    public static class DataBean {
        private String name;
        private String id;
        private String nickname;
        private String region;
        /**
         * Stored as the String "1" or "0", while UserInfo.DataBean keeps gender as an int, so
         * comparing the two needs a conversion such as Integer.parseInt.
         */
        private String gender;
        /**
         * Unchecked String; any format, or an empty value, is returned as set.
         */
        private String mobile;
        /**
         * Kept as an unparsed String; null until set.
         */
        private String birthday;
        private String email;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
