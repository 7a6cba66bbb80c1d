/*
 * A callback interface with one method, showKeyBoard, which takes no arguments and returns
 * nothing.
 */
package com.raltazo.listener;

public interface KeyBoardListener {
    void showKeyBoard();
}
