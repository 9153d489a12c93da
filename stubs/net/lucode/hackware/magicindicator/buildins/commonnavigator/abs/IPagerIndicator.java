// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), not served by any registry here: only the members the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Stand-in for the MagicIndicator library (not served here): the mark drawn under the selected
 * title.
 */
public interface IPagerIndicator {
    /** Draws the mark between these x positions (pixels in the navigator). */
    void onSelectedBounds(int left, int right);
}
