// Stand-in for banner 1.x (com.youth.banner:banner 1.4.x), not served by the registry (2.x is, with another API): only the members this project calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Loads one banner picture into its ImageView; path is whatever the caller put in setImages. */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
