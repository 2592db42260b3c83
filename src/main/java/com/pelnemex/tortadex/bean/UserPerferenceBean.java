/*
 * Plain data holder for a preference tag and its child tags, with a getter and setter for each
 * field and no parsing or validation; children_tag stays null until it is set.
 */
package com.pelnemex.tortadex.bean;

import java.util.List;

public class UserPerferenceBean {

    private int tag_id;
    private String tag_name;
    private List<ChildrenTagBean> children_tag;

    public int getTag_id() {
        return tag_id;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public List<ChildrenTagBean> getChildren_tag() {
        return children_tag;
    }

    public void setChildren_tag(List<ChildrenTagBean> children_tag) {
        this.children_tag = children_tag;
    }

    /**
     * One child tag under a UserPerferenceBean, carrying its own tag_id, name, image URL and fid,
     * with no logic beyond getters and setters.
     */
    public static class ChildrenTagBean {

        private int fid;
        private int tag_id;
        private String tag_name;
        private String image_url;

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public int getTag_id() {
            return tag_id;
        }

        public void setTag_id(int tag_id) {
            this.tag_id = tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }
    }
}
