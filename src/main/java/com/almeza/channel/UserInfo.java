/*
 * Wraps a JSON text of role details for reporting to a channel and exposes a typed has/get pair
 * for each field. The text is parsed on first access and the outcome is kept. Invalid JSON is
 * therefore parsed only once, after which every has method returns false and every getter returns
 * 0 or an empty string.
 */
package com.almeza.channel;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色信息,用于上报给渠道
 */
public final class UserInfo {

    private String text;
    private JSONObject json;
    /**
     * Set after the first parse attempt, whether it succeeded or not, which stops retries; json
     * stays null after a failure.
     */
    private boolean hasParse;

    public UserInfo(String text) {
        this.text = text;
    }

    public boolean hasZoneID() {
        return hasKey("zoneID");
    }

    public int getZoneID() {
        return getInt("zoneID");
    }

    public boolean hasZoneName() {
        return hasKey("zoneName");
    }

    public String getZoneName() {
        return getString("zoneName");
    }

    public boolean hasRoleID() {
        return hasKey("roleID");
    }

    public int getRoleID() {
        return getInt("roleID");
    }

    public boolean hasRoleName() {
        return hasKey("roleName");
    }

    public String getRoleName() {
        return getString("roleName");
    }

    public boolean hasRoleLevel() {
        return hasKey("roleLevel");
    }

    public int getRoleLevel() {
        return getInt("roleLevel");
    }

    public boolean hasCurrency() {
        return hasKey("currency");
    }

    public int getCurrency() {
        return getInt("currency");
    }

    public boolean hasDiamond() {
        return hasKey("diamond");
    }

    public int getDiamond() {
        return getInt("diamond");
    }

    public boolean hasVIP() {
        return hasKey("vip");
    }

    public int getVIP() {
        return getInt("vip");
    }

    public boolean hasGuildName() {
        return hasKey("guildName");
    }

    public String getGuildName() {
        return getString("guildName");
    }

    private boolean hasKey(String key) {
        checkJson();
        return json != null && json.has(key);
    }

    private int getInt(String key) {
        checkJson();

        int result = 0;

        if (json != null) {
            try {
                // A missing or non-numeric value throws, is logged, and leaves the result at 0;
                // call the matching has method to tell a real 0 from an absent field.
                result = json.getInt(key);
            } catch (JSONException e) {
                Log.e("YSW UserInfo", e.getMessage());
            }
        }

        return result;
    }

    private String getString(String key) {
        checkJson();

        if (json == null) {
            return "";
        }

        try {
            // A missing key is logged and falls through to the empty-string return.
            return json.getString(key);
        } catch (JSONException e) {
            Log.e("YSW UserInfo", e.getMessage());
        }

        return "";
    }

    private void checkJson() {
        if (hasParse) {
            return;
        }

        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            Log.e("YSW UserInfo", e.getMessage());
        } finally {
            hasParse = true;
        }
    }
}
