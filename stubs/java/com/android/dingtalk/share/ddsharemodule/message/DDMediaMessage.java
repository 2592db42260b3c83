// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule), not served by the registry: only the members this project calls.
package com.android.dingtalk.share.ddsharemodule.message;

/** A message: title, content, thumbnail bytes and the media object (text, web page, ...). */
public class DDMediaMessage {
    public String mTitle;
    public String mContent;
    public byte[] mThumbData;
    public IMediaObject mMediaObject;

    /** The body of a message. */
    public interface IMediaObject {
    }
}
