/*
 * Plain holder for one question thread, three levels deep: the outer data wraps a DataBean holding
 * the question and its reply list, and each reply is a ReplyDataBean. Every member is a bare
 * getter or setter with no checks, so any level can be null if it was never set. The nested
 * classes are static, so each can be created without an outer instance.
 */
package com.common.lib.entity;

import java.util.List;

/** Question thread reply: data.data is the question, data.replyListMessageBeanData the replies. */
public class AnswerDetailMessageBean {
    /**
     * Null until set; a reader must check it before reaching the question or the replies.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The question and its replies. */
    public static class DataBean {
        private QuestionDataBean data;
        /**
         * Null when never set; an empty list means a thread with no replies yet.
         */
        private List<ReplyDataBean> replyListMessageBeanData;

        public QuestionDataBean getData() {
            return data;
        }

        public void setData(QuestionDataBean data) {
            this.data = data;
        }

        public List<ReplyDataBean> getReplyListMessageBeanData() {
            return replyListMessageBeanData;
        }

        public void setReplyListMessageBeanData(List<ReplyDataBean> replyListMessageBeanData) {
            this.replyListMessageBeanData = replyListMessageBeanData;
        }

        /** The asked question; upload_file_path is "", "null" or a picture URL. */
        public static class QuestionDataBean {
            private String front_name;
            private String question_type;
            /**
             * A bare int with no range check; left unset it stays 0.
             */
            private int gender;
            /**
             * Kept as text exactly as received; nothing here parses it into a date.
             */
            private String create_at;
            private String content;
            /**
             * An empty string and the text "null" both stand for no picture, so a reader must test
             * for both before loading it as a URL.
             */
            private String upload_file_path;

            public String getFront_name() {
                return front_name;
            }

            public void setFront_name(String front_name) {
                this.front_name = front_name;
            }

            public String getQuestion_type() {
                return question_type;
            }

            public void setQuestion_type(String question_type) {
                this.question_type = question_type;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getCreate_at() {
                return create_at;
            }

            public void setCreate_at(String create_at) {
                this.create_at = create_at;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getUpload_file_path() {
                return upload_file_path;
            }

            public void setUpload_file_path(String upload_file_path) {
                this.upload_file_path = upload_file_path;
            }
        }

        /** One reply; is_waiter 1 = customer service. */
        public static class ReplyDataBean {
            /**
             * Compare against 1; an unset value stays 0.
             */
            private int is_waiter;
            /**
             * Same text form as the question's create_at.
             */
            private String create_at;
            private String content;
            private String upload_file_path;

            public int getIs_waiter() {
                return is_waiter;
            }

            public void setIs_waiter(int is_waiter) {
                this.is_waiter = is_waiter;
            }

            public String getCreate_at() {
                return create_at;
            }

            public void setCreate_at(String create_at) {
                this.create_at = create_at;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getUpload_file_path() {
                return upload_file_path;
            }

            public void setUpload_file_path(String upload_file_path) {
                this.upload_file_path = upload_file_path;
            }
        }
    }
}
