/*
 * A singleton built with a holder class: the JVM creates the single instance once, on the first
 * getInstance() call, and class initialization makes that thread-safe.
 */
package com.raltazo.net;

public class HttpRequest {

    public static HttpRequest getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final HttpRequest instance = new HttpRequest();
    }

}
