/*
 * Implements the multilevel picker's Node interface. Each node has an id, a title, a value string
 * and a child list, and it remembers the selected child by that child's id. getSelectedChild turns
 * the stored id into a child by scanning the list in order. selectedChildId is transient, so it
 * returns to 0 after Java deserialization.
 */
package com.pellavia.istore.mode;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.gmaple.widget.multilevelpicker.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NodeImpl implements Node, Serializable {
    private static final long serialVersionUID = 1L;
    static final transient NodeImpl EMPTY = new NodeImpl(0, "全部", "/");
    private long id;
    private transient long selectedChildId;
    private List<NodeImpl> subs = new ArrayList();
    private String title,val;

    public NodeImpl(long id, String title,String val) {
        this.id = id;
        this.title = title;
        this.val = val;
    }

    public long id() {
        return this.id;
    }

    @NonNull
    public String text() {
        return this.title;
    }

    public long selectedChild() {
        return this.selectedChildId;
    }

    public void setSelectedChild(long id) {
        this.selectedChildId = id;
    }

    @Nullable
    public List<? extends Node> children() {
        return this.subs;
    }

    public void setChildren(List<NodeImpl> subs) {
        this.subs = subs;
    }

    public Node getSelectedChild() {
        int offset = this.getSelectedChildPosition();
        if(offset == -1) {
            return null;
        } else {
            return offset >= 0 && offset < this.subs.size()?this.subs.get(offset):null;
        }
    }

    public String getName() {
        return title;
    }

    public String getVal() {
        return val;
    }

    public String toString() {
        return text() + "[" + id + "]" + "[" + val + "]";
    }

    /**
     * Returns the index of the first non-null child whose id equals selectedChildId, or -1 for a
     * null list or no match. Because selectedChildId defaults to 0, a child with id 0 matches
     * before any setSelectedChild call; children with ids [3, 0, 7] give index 1.
     */
    private int getSelectedChildPosition() {
        if(this.subs == null) {
            return -1;
        } else {
            for(int i = 0; i < this.subs.size(); ++i) {
                NodeImpl n = this.subs.get(i);
                if(n != null && n.id == this.selectedChildId) {
                    return i;
                }
            }

            return -1;
        }
    }
}
