/*
 * Describes one remote item by its URL and takes its file name and extension from that URL. The
 * extension drives isFolder and the type checks, which in turn choose the download URL and the
 * save folder.
 */
package com.tortadex.lib_base.cloud;

public class NodeBean {
    String url;
    String content;
    String Filename;
    String tmpName;

    public NodeBean(String url) {
        this.url = url;
        // The file name is the last path segment before any query, for example ".../a/b.mp4?x=1"
        // gives "b.mp4" and "mp4". A name with no dot keeps the whole name as tmpName, because
        // lastIndexOf gives -1.
        int nindex = url.indexOf("?");
        if (url.lastIndexOf("/")!=-1) {
            String[] p = (nindex != -1 ? url.substring(0, nindex) : url).split("/");
            Filename = p[p.length - 1];
            tmpName = Filename.substring(Filename.lastIndexOf(".") + 1, Filename.length());
        }else Filename=null;
    }
    public NodeBean(String url,String content) {
        this(url);
        this.content = content;
    }
    public boolean isFolder(){
        // tmpName is set whenever Filename is, so this is true only for a URL with no slash.
        if (Filename!=null&&tmpName!=null) return false;
        else return true;
    }
    //图片类型判断
    public boolean isImage(){
        // Extension matching is exact and case-sensitive, so "JPG" does not count as an image.
        if (Filename!=null) return "bmp".equals(tmpName)||"gif".equals(tmpName)||"jpg".equals(tmpName)||"jpeg".equals(tmpName)||"png".equals(tmpName);
        else return false;
    }
    public String getOriginal_url(){
        return url;
    }
    //视频类型判断
    public boolean isVideo(){
        if (Filename!=null) return  "avi".equals(tmpName) || "mov".equals(tmpName) ||
                "qt".equals(tmpName) || "mpeg".equals(tmpName) || "mpg".equals(tmpName) || "flv".equals(tmpName) || "wmv".equals(tmpName) || "mp4".equals(tmpName) ;
        else return false;
    }
    public String getVideo_url(){return url;}
    //音乐类型判断
    public boolean isAudio(){
        if (Filename!=null) return "wav".equals(tmpName) || "aiff".equals(tmpName) || "aif".equals(tmpName) || "mp3".equals(tmpName);
        else return false;
    }
    public String getAudio_url(){return url;}
    //默认
    public String getUrl(){return url;}
    //文档类型判断
    public boolean isDocument(){
        if (Filename!=null) return "txt".equals(tmpName) || "doc".equals(tmpName) || "xls".equals(tmpName) ||
                            "rar".equals(tmpName) || "zip".equals(tmpName) || "pdf".equals(tmpName) || "ppt".equals(tmpName) ;
        else return false;
    }
    public String getFilename(){return Filename;}
    @Override
    public String toString() {
        return "NodeBean{" +
                "url='" + url + '\'' +
                ", content='" + content + '\'' +
                ", Filename='" + Filename + '\'' +
                ", tmpName='" + tmpName + '\'' +
                '}';
    }
}
