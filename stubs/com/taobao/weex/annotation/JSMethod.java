// Stand-in for the Weex host: marks a method page scripts may call.
package com.taobao.weex.annotation;

public @interface JSMethod {
    /**
     * Unlike Weex, where uiThread defaults to true, uses must set it.
     */
    boolean uiThread();
}
