// Stand-in for the multilevelpicker library (cn.gmaple.widget.multilevelpicker), not served by any registry here: only the members the app calls.
package cn.gmaple.widget.multilevelpicker;

import java.util.List;

/**
 * Stand-in for the multilevelpicker library (not served here): one entry of the picker's tree.
 */
public interface Node {
    long id();

    String text();

    long selectedChild();

    void setSelectedChild(long id);

    List<? extends Node> children();

    Node getSelectedChild();
}
