/*
 * Plain holder for the FAQ list: the outer data wraps a DataBean whose data list holds one
 * QuestionDataBean per entry, and any level is null until set.
 */
package com.common.lib.entity;

import java.util.List;

/** FAQ list reply: data.data is the list of questions. */
public class QuestionListMessageBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** Page of FAQ entries. */
    public static class DataBean {
        private List<QuestionDataBean> data;

        public List<QuestionDataBean> getData() {
            return data;
        }

        public void setData(List<QuestionDataBean> data) {
            this.data = data;
        }

        /** One FAQ entry; descript is HTML. */
        public static class QuestionDataBean {
            private String title;
            /**
             * Raw markup: shown as plain text, the tags would appear, so it has to be rendered as
             * HTML first.
             */
            private String descript;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescript() {
                return descript;
            }

            public void setDescript(String descript) {
                this.descript = descript;
            }
        }
    }
}
