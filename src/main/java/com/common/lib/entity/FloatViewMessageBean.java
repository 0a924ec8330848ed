/*
 * Plain holder for the float button settings: the outer data wraps a DataBean with the status flag
 * and a list of SubmenuBean entries. Getters and setters only, so any level can be null if never
 * set.
 */
package com.common.lib.entity;

import java.util.List;

/** Float button reply: data.status (1 = show) and the submenu entries. */
public class FloatViewMessageBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** Show flag and menu entries. */
    public static class DataBean {
        /**
         * An unset status stays 0, which is not the show value 1.
         */
        private int status;
        /**
         * Null when never set, so check it before iterating.
         */
        private List<SubmenuBean> submenu;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<SubmenuBean> getSubmenu() {
            return submenu;
        }

        public void setSubmenu(List<SubmenuBean> submenu) {
            this.submenu = submenu;
        }

        /** One menu entry; type "1" opens url as a web page. */
        public static class SubmenuBean {
            private String name;
            /**
             * A plain string; nothing here loads or checks it.
             */
            private String icon;
            /**
             * A String, so compare it with "1" by equals, not as a number.
             */
            private String type;
            private String url;
            private String screen;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getScreen() {
                return screen;
            }

            public void setScreen(String screen) {
                this.screen = screen;
            }
        }
    }
}
