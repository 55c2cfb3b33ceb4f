/*
 * Single-method callback that hands an int height to its implementer.
 */
package com.quavatra.base.view.tabview;

public interface ITabHeightListener {
    void resetSpaceHeight(int height);
}
