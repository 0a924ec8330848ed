/*
 * Holds the three game id strings from the manifest as plain text, with no parsing; each stays
 * null until its setter is called.
 */
package com.common.lib.entity;

/** Game ids read from the manifest meta-data (PID, GID, PKGID). */
public class GameParams {
    private String pid;
    private String gid;
    private String pkgId;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getPkgId() {
        return pkgId;
    }

    public void setPkgId(String pkgId) {
        this.pkgId = pkgId;
    }
}
