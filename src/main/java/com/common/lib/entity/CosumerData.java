/*
 * Serializable value holder for the paying role; BaseChildApi.toCosumerData fills it from
 * GameRoleData, and sdkPay passes the stored copy to GooglePayActivity.open.
 */
package com.common.lib.entity;

import java.io.Serializable;

/** The paying role (game, server, role), passed to the pay screen as an extra. */
public class CosumerData implements Serializable {

    /**
     * A fixed version id, so a copy written into an Intent extra reads back as long as the field
     * set stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String game_id;
    private String server_id;
    private String server_name;
    private String role_id;
    private String role_name;
    /**
     * Text, not a number: toCosumerData stores String.valueOf of the role level, so level 65
     * becomes "65".
     */
    private String role_level;
    /**
     * Holds the role data's sid, or the server id when sid is empty.
     */
    private String cpsid;

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getCpsid() {
        return cpsid;
    }

    public void setCpsid(String cpsid) {
        this.cpsid = cpsid;
    }
}
