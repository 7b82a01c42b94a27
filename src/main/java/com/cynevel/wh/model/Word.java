/*
 * Plain bean for one dictionary entry: an id plus the two text fields that the word list and the
 * detail screen read through the getters.
 */
package com.cynevel.wh.model;

public class Word {

    private String id;
    private String hanyu_info;
    private String weiyu_info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHanyu_info() {
        return hanyu_info;
    }

    public void setHanyu_info(String hanyu_info) {
        this.hanyu_info = hanyu_info;
    }

    public String getWeiyu_info() {
        return weiyu_info;
    }

    public void setWeiyu_info(String weiyu_info) {
        this.weiyu_info = weiyu_info;
    }
}
