/*
 * A callback interface whose single method takes no arguments and returns nothing.
 */
package com.raltazo.listener;

public interface DataUpdateListener {
    void update();
}
