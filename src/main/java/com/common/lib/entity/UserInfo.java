/*
 * Holds the login reply: one DataBean with the user's identity, session token, device details,
 * profile, security fields and account flags, each behind a plain getter and setter. Nothing is
 * validated or converted; Strings stay null and ints stay 0 until set. The id, token and
 * token_expire fields have the same names and String type as in TokenBean.DataBean.
 */
package com.common.lib.entity;

/** Login reply: {"code","msg","data":{user profile and session token}}. */
public class UserInfo {
    /**
     * Null until setData is called, so callers check it before reading any profile field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The logged-in user's profile, token and login flags. */
    public static class DataBean {
        /**
         * A String, as in TokenBean and UserCenterUserInfo, so ids from the three replies compare
         * with equals, not ==.
         */
        private String id;
        private String token;
        /**
         * Kept as a String; compare it against a clock only after parsing it.
         */
        private String token_expire;
        private String name;
        /**
         * An int, while last_login_time and updated_at are Strings, so the time fields need
         * different handling; an unset one reads 0, which looks like a real value.
         */
        private int reg_time;
        private String reg_ip;
        private String device;
        private String device_id;
        /**
         * device, device_id, device_brand and device_model are four separate Strings; nothing here
         * derives one from another.
         */
        private String device_brand;
        private String device_model;
        private String realname;
        private String nickname;
        private String avatar;
        /**
         * An int here but a String "1" or "0" in UserCenterUserInfo.DataBean, so matching the two
         * needs a conversion such as String.valueOf.
         */
        private int gender;
        private String mobile;
        private String email;
        private String passport;
        private String birthday;
        private String last_login_ip;
        private String last_login_time;
        /**
         * channel, question and mibao are free Strings; none is checked against a fixed set of
         * values.
         */
        private String channel;
        private String question;
        private String mibao;
        /**
         * status, bind and is_new are plain ints with no meaning enforced in this class; whatever
         * is set is returned unchanged.
         */
        private int status;
        private int created_at;
        private String updated_at;
        private int complete_rate;
        /**
         * complete_rate and safe_rate have no range check; any int set is returned as is.
         */
        private int safe_rate;
        private int bind;
        /**
         * Named in camelCase unlike the other fields, so its accessors are getLoginLimit and
         * setLoginLimit.
         */
        private int loginLimit;
        /**
         * The int type gives accessors getIs_new and setIs_new rather than a boolean-style isNew.
         */
        private int is_new;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getToken() {
            return token;
        }

        /**
         * Replaces the token in place; nothing links this bean to a later TokenBean reply, so a
         * refreshed token shows here only if copied in.
         */
        public void setToken(String token) {
            this.token = token;
        }

        public String getToken_expire() {
            return token_expire;
        }

        /**
         * Setting the token without its expiry leaves the two out of step; update both together.
         */
        public void setToken_expire(String token_expire) {
            this.token_expire = token_expire;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getReg_time() {
            return reg_time;
        }

        public void setReg_time(int reg_time) {
            this.reg_time = reg_time;
        }

        public String getReg_ip() {
            return reg_ip;
        }

        public void setReg_ip(String reg_ip) {
            this.reg_ip = reg_ip;
        }

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public String getDevice_brand() {
            return device_brand;
        }

        public void setDevice_brand(String device_brand) {
            this.device_brand = device_brand;
        }

        public String getDevice_model() {
            return device_model;
        }

        public void setDevice_model(String device_model) {
            this.device_model = device_model;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        /**
         * Stores the avatar String as given; no format check is made.
         */
        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPassport() {
            return passport;
        }

        public void setPassport(String passport) {
            this.passport = passport;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getLast_login_ip() {
            return last_login_ip;
        }

        public void setLast_login_ip(String last_login_ip) {
            this.last_login_ip = last_login_ip;
        }

        public String getLast_login_time() {
            return last_login_time;
        }

        public void setLast_login_time(String last_login_time) {
            this.last_login_time = last_login_time;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getMibao() {
            return mibao;
        }

        public void setMibao(String mibao) {
            this.mibao = mibao;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCreated_at() {
            return created_at;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public int getComplete_rate() {
            return complete_rate;
        }

        public void setComplete_rate(int complete_rate) {
            this.complete_rate = complete_rate;
        }

        public int getSafe_rate() {
            return safe_rate;
        }

        public void setSafe_rate(int safe_rate) {
            this.safe_rate = safe_rate;
        }

        public int getBind() {
            return bind;
        }

        public void setBind(int bind) {
            this.bind = bind;
        }

        public int getLoginLimit() {
            return loginLimit;
        }

        public void setLoginLimit(int loginLimit) {
            this.loginLimit = loginLimit;
        }

        public int getIs_new() {
            return is_new;
        }

        public void setIs_new(int is_new) {
            this.is_new = is_new;
        }
    }
}
