// Stand-in for banner 1.x (com.youth.banner:banner 1.4.x), not served by the registry (2.x is, with another API): only the members this project calls.
package com.youth.banner.listener;

/** A banner picture was clicked; position indexes the list given to setImages. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
