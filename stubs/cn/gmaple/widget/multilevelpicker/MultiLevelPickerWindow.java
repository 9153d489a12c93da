// Stand-in for the multilevelpicker library (cn.gmaple.widget.multilevelpicker), not served by any registry here: only the members the app calls.
package cn.gmaple.widget.multilevelpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the multilevelpicker library (not served here): a PopupWindow whose content view
 * is one ListView showing one level of the tree at a time. Rows: "返回上一级" (below the root),
 * the shown node itself (picks it), then its children. A child with children opens its level
 * (onDownGraded), a picked node calls onSelect and closes the window. The root is level 0.
 */
public class MultiLevelPickerWindow<T extends Node> extends PopupWindow {
    private final Context mContext;
    private final ListView mListView;
    private final RowAdapter mAdapter = new RowAdapter();
    private OnSelectListener<T> mListener;
    private T mRoot;
    /** The shown node and the ones above it, root first. */
    private final List<T> mPath = new ArrayList<>();

    public interface OnSelectListener<T> {
        void onSelect(int level, T data);

        void onDownGraded(int level, T data);

        void onShow();

        void onDismiss();
    }

    public MultiLevelPickerWindow(Context context) {
        super(context);
        mContext = context;
        mListView = new ListView(context);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(position);
            }
        });
        setContentView(mListView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        super.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }
        });
    }

    public void setOnSelectListener(OnSelectListener<T> listener) {
        mListener = listener;
    }

    public void updateData(T root) {
        mRoot = root;
        mPath.clear();
        if (root != null) {
            mPath.add(root);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void show(View anchor) {
        // always opens at the root level
        updateData(mRoot);
        if (mListener != null) {
            mListener.onShow();
        }
        showAsDropDown(anchor);
    }

    private T current() {
        return mPath.isEmpty() ? null : mPath.get(mPath.size() - 1);
    }

    private boolean hasBackRow() {
        return mPath.size() > 1;
    }

    @SuppressWarnings("unchecked")
    private List<T> children(T node) {
        List<T> list = new ArrayList<>();
        if (node != null && node.children() != null) {
            list.addAll((List<T>) node.children());
        }
        return list;
    }

    private void onRowClick(int position) {
        T node = current();
        if (node == null) {
            return;
        }
        int level = mPath.size() - 1;
        if (hasBackRow()) {
            if (position == 0) {
                mPath.remove(mPath.size() - 1);
                mAdapter.notifyDataSetChanged();
                return;
            }
            position--;
        }
        if (position == 0) {
            select(level, node);
            return;
        }
        T child = children(node).get(position - 1);
        node.setSelectedChild(child.id());
        if (children(child).isEmpty()) {
            select(level + 1, child);
        } else {
            mPath.add(child);
            mAdapter.notifyDataSetChanged();
            if (mListener != null) {
                mListener.onDownGraded(level + 1, child);
            }
        }
    }

    private void select(int level, T data) {
        if (mListener != null) {
            mListener.onSelect(level, data);
        }
        dismiss();
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            T node = current();
            if (node == null) {
                return 0;
            }
            return (hasBackRow() ? 1 : 0) + 1 + children(node).size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : newRow();
            T node = current();
            if (hasBackRow()) {
                if (position == 0) {
                    row.setText("返回上一级");
                    row.setTextColor(Color.GRAY);
                    return row;
                }
                position--;
            }
            row.setTextColor(Color.BLACK);
            if (position == 0) {
                row.setText(node.text());
            } else {
                T child = children(node).get(position - 1);
                row.setText(children(child).isEmpty() ? child.text() : child.text() + " >");
                if (child.id() == node.selectedChild()) {
                    row.setTextColor(Color.RED);
                }
            }
            return row;
        }

        private TextView newRow() {
            TextView row = new TextView(mContext);
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setTextSize(16);
            return row;
        }
    }
}
