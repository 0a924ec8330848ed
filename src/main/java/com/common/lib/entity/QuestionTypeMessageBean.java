/*
 * Holds the question-type reply as plain fields with getters and setters; nothing is checked or
 * copied, so the list given to setData is the list getData returns.
 */
package com.common.lib.entity;

import java.util.List;

/** Question types reply: data is the list of types. */
public class QuestionTypeMessageBean {
    /**
     * Null until setData is called, so callers check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One question type. */
    public static class DataBean {
        private int id;
        private String name;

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
    }
}
