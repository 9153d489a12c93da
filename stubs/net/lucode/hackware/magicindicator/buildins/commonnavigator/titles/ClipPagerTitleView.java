// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), not served by any registry here: only the members the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Stand-in for the MagicIndicator library (not served here): a centred title drawn in the text
 * colour, or in the clip colour while its page is selected.
 */
public class ClipPagerTitleView extends TextView implements IPagerTitleView {
    private int mTextColor;
    private int mClipColor;
    private boolean mSelected;

    public ClipPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        mTextColor = getCurrentTextColor();
        mClipColor = mTextColor;
    }

    @Override
    public void setTextColor(int color) {
        mTextColor = color;
        applyColor();
    }

    public void setClipColor(int clipColor) {
        mClipColor = clipColor;
        applyColor();
    }

    @Override
    public void onSelected() {
        mSelected = true;
        applyColor();
    }

    @Override
    public void onDeselected() {
        mSelected = false;
        applyColor();
    }

    private void applyColor() {
        super.setTextColor(mSelected ? mClipColor : mTextColor);
    }
}
