// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), not served by any registry here: only the members the app calls.
package net.lucode.hackware.magicindicator.abs;

/**
 * Stand-in for the MagicIndicator library (not served here): what a MagicIndicator shows.
 */
public interface IPagerNavigator {
    /** Called once the navigator is placed in its MagicIndicator. */
    void onAttachToMagicIndicator();

    /** Marks the page at position as the selected one. */
    void onPageSelected(int position);
}
