/*
 * Carries a response's content plus cookie and header maps; the maps start empty and content
 * starts null.
 */
package com.obvoza.android.distant;

import java.util.Hashtable;

class HttpData {
    public String content;
    public Hashtable<String, String> cookies;
    public Hashtable<String, String> headers;
    
    public HttpData() {
        cookies = new Hashtable<String, String>();
        headers = new Hashtable<String, String>();
    }
}
