// Stand-in for PlayerBase (com.kk.taurus.playerbase:playerbase, jcenter only), not served by the registry: only the members this project calls.
package com.kk.taurus.playerbase.render;

/** The view the video is drawn on. */
public interface IRender {

    /** Turns the picture by the given degrees (clockwise), refitting it into the view. */
    void setVideoRotation(int degree);
}
