// Stand-in for PlayerBase (com.kk.taurus.playerbase:playerbase, jcenter only), not served by the registry: only the members this project calls.
package com.kk.taurus.playerbase.render;

/** How the video picture is fitted into the view. */
public enum AspectRatio {
    /** Keep the video's ratio and fit it inside the view. */
    AspectRatio_FIT_PARENT,
    /** Stretch the picture to fill the whole view. */
    AspectRatio_MATCH_PARENT
}
