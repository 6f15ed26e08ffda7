// Stand-in for the Weex host: hands a reply back to the page script.
package com.taobao.weex.bridge;

/**
 * Lacks Weex's invokeAndKeepAlive; only the one-shot invoke is declared.
 */
public interface JSCallback {
    void invoke(Object data);
}
