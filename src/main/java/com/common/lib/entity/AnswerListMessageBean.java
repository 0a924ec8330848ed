/*
 * Plain holder for the list of the user's questions: the outer data wraps a DataBean whose data
 * list holds one AnswerDataBean per question. Getters and setters only, so each level can be null
 * if never set.
 */
package com.common.lib.entity;

import java.util.List;

/** The user's own questions reply: data.data is the list, newest first. */
public class AnswerListMessageBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** Page of the user's questions. */
    public static class DataBean {
        /**
         * The order is kept as received; nothing here sorts it.
         */
        private List<AnswerDataBean> data;

        public List<AnswerDataBean> getData() {
            return data;
        }

        public void setData(List<AnswerDataBean> data) {
            this.data = data;
        }

        /** One asked question with its reply state. */
        public static class AnswerDataBean {
            /**
             * Plain int key of the question; left unset it stays 0, which nothing here rejects.
             */
            private int id;
            /**
             * is_reply, gender and star are bare ints with no range check; unset they stay 0.
             */
            private int is_reply;
            private int gender;
            /**
             * title and text are separate strings; neither is trimmed or checked.
             */
            private String title;
            private String create_at;
            private String text;
            private int star;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getIs_reply() {
                return is_reply;
            }

            public void setIs_reply(int is_reply) {
                this.is_reply = is_reply;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCreate_at() {
                return create_at;
            }

            public void setCreate_at(String create_at) {
                this.create_at = create_at;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public int getStar() {
                return star;
            }

            public void setStar(int star) {
                this.star = star;
            }
        }
    }
}
