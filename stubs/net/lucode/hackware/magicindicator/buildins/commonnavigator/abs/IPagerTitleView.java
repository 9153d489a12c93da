// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), not served by any registry here: only the members the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Stand-in for the MagicIndicator library (not served here): a title of the tab row.
 */
public interface IPagerTitleView {
    void onSelected();

    void onDeselected();
}
