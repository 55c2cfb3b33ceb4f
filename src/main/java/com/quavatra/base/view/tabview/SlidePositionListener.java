/*
 * Single-method callback that hands an int index to its implementer.
 */
package com.quavatra.base.view.tabview;

public interface SlidePositionListener {
    void slideToIndex(int index);
}
