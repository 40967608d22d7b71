/*
 * Declares start, stop and an integer mode setter.
 */
package com.dorbeza.ui.callback;

public interface PlaneController {

    void start();

    void setMode(int mode);

    void stop();
}
