/*
 * Holds the role details a game reports, with currentFlag marking whether the report is for a
 * login, a role creation or a level-up (LOGIN, CREATE, UPGRADE). Each field is read and written
 * through a plain getter and setter with no checks. The game id is read from DataStore's game
 * params when the object is built, so those params must already be set; gameRoleID and sid start
 * as empty strings, the other strings as null and the numbers as 0.
 */
package com.common.lib.entity;

import com.common.lib.DataStore;

/**
 * 游戏角色信息
 */
public class GameRoleData {

    //首次进入游戏时标志 登录
    public final static int LOGIN = 0x00;

    //创建角色
    public final static int CREATE = 0x01;

    //角色升级
    public final static int UPGRADE = 0x02;

    /**
     * 游戏编号
     */
    private String game_id = DataStore.getInstance().getGameParams().getGid();

    /**
     * 服务器id
     */
    private String serverID;

    /**
     * 服务器名称
     */
    private String serverName;

    /**
     * 角色ID
     */
    private String gameRoleID = "";

    /**
     * 角色名称
     */
    private String gameRoleName;

    /**
     * 角色等级
     */
    private int gameRoleLevel;

    /**
     * vip等级
     */
    private int vipLevel;

    /**
     * 游戏中的余额
     */
    private String gameBalance;

    /**
     * 公会名字
     */
    private String partyName;

    /**
     * SID
     */
    private String sid = "";

    //当前上报标志（登录，升级或角色创建）
    private int currentFlag;

    //角色转生等级
    private int gameRoleRelevel;

    /**
     * An unset flag is 0, which equals LOGIN, so it reads as a login report.
     */
    public int getCurrentFlag() {
        return currentFlag;
    }

    /**
     * Any int is stored as given; nothing limits it to LOGIN, CREATE or UPGRADE.
     */
    public void setCurrentFlag(int currentFlag) {
        this.currentFlag = currentFlag;
    }

    public String getGame_id() {
        return game_id;
    }

    /**
     * Replaces the gid copied at construction; later DataStore changes do not reach this object.
     */
    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Empty string, not null, until a value is set.
     */
    public String getGameRoleID() {
        return gameRoleID;
    }

    /**
     * Passing null replaces the empty default, so readers may then get null.
     */
    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    public String getGameRoleName() {
        return gameRoleName;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public int getGameRoleLevel() {
        return gameRoleLevel;
    }

    public void setGameRoleLevel(int gameRoleLevel) {
        this.gameRoleLevel = gameRoleLevel;
    }

    public int getGameRoleRelevel() {
        return gameRoleRelevel;
    }

    public void setGameRoleRelevel(int gameRoleRelevel) {
        this.gameRoleRelevel = gameRoleRelevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * The balance stays a string and is never parsed; it is null until set.
     */
    public String getGameBalance() {
        return gameBalance;
    }

    public void setGameBalance(String gameBalance) {
        this.gameBalance = gameBalance;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    /**
     * Empty string by default, like the role id.
     */
    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
