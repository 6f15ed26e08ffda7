// Stand-in for the Weex host: its module base class.
package com.taobao.weex;

public class WXSDKEngine {
    /**
     * Unlike Weex's, this stub's DestroyableModule extends no WXModule base.
     */
    public abstract static class DestroyableModule {
        public abstract void destroy();
    }
}
