/*
 * Holds the game-server reply as plain mutable fields with no checks; each entry pairs a numeric
 * id with a name and a cpsid string.
 */
package com.common.lib.entity;

import java.util.List;

/** Game servers reply: data is the list of servers. */
public class ServerMessageBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One game server. */
    public static class DataBean {
        /**
         * An int, so it reads 0 when never set, and an unset id cannot be told apart from a real
         * id of 0.
         */
        private int id;
        private String name;
        private String cpsid;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCpsid() {
            return cpsid;
        }

        public void setCpsid(String cpsid) {
            this.cpsid = cpsid;
        }
    }
}
