// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), not served by the registry: only the members this project calls.
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header or footer moves while the layout is pulled. The stand-in layout moves every
 * header and footer together with the content (Translate).
 */
public enum SpinnerStyle {
    Translate
}
