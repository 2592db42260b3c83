/*
 * Models a shared-material response parsed by Gson: an expiration time, a banner string, a total
 * and a list of FileBean entries. Each FileBean describes one file with its URLs, type, resource
 * id, duration and file name. Gson fills fields by matching JSON keys to field names, so renaming
 * a field breaks parsing of that key.
 */
package com.pelnemex.tortadex.bean;

import com.google.gson.Gson;

import java.util.List;

public class ShareMaterialInfo {

    private int expiration_time;
    private String banner;
    /**
     * total is parsed independently of file, so nothing keeps it equal to the list size.
     */
    private int total;
    private List<FileBean> file;

    public static ShareMaterialInfo objectFromData(String str) {

        // Missing keys leave the ints 0 and the list null, so callers of getFile must handle null.
        // A null str returns null rather than an object.
        return new Gson().fromJson(str, ShareMaterialInfo.class);
    }

    public int getExpiration_time() {
        return expiration_time;
    }

    public String getBanner() {
        return banner;
    }

    public int getTotal() {
        return total;
    }

    public List<FileBean> getFile() {
        return file;
    }

    public void setExpiration_time(int expiration_time) {
        this.expiration_time = expiration_time;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setFile(List<FileBean> file) {
        this.file = file;
    }

    /**
     * Static nested so that Gson can construct it on its own. Its objectFromData parses one file
     * object in isolation.
     */
    public static class FileBean {
        /**
         * type : 2
         * oss_resource_id :
         * duration : 12
         * file_name : light_project_1465384824.mp4
         */

        private String video_ld_url;
        private String image_url;
        /**
         * type is a String although the sample shows a number. Gson's string adapter accepts a
         * JSON number such as 2 and stores "2".
         */
        private String type;
        private String oss_resource_id;
        private String video_url;
        private String cover_url;
        private int duration;
        private String file_name;

        public static FileBean objectFromData(String str) {

            return new Gson().fromJson(str, FileBean.class);
        }

        public String getVideo_ld_url() {
            return video_ld_url;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getType() {
            return type;
        }

        public String getOss_resource_id() {
            return oss_resource_id;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getCover_url() {
            return cover_url;
        }

        public int getDuration() {
            return duration;
        }

        public String getFile_name() {
            return file_name;
        }

        public void setVideo_ld_url(String video_ld_url) {
            this.video_ld_url = video_ld_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setOss_resource_id(String oss_resource_id) {
            this.oss_resource_id = oss_resource_id;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }
    }
}
