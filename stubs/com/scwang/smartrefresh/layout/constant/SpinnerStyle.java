/*
 * Stand-in for SmartRefreshLayout 1.x's header placement (com.scwang.smartrefresh.layout.constant
 * .SpinnerStyle). The stand-in layout moves every header with the pull (Translate).
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
