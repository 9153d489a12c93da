/*
 * Shows short text in a custom, centered layout through one shared Toast instance. Each makeText
 * overload creates the instance on first use. After that it only replaces the text, so repeated
 * calls reuse the same toast object.
 */
package com.pellavia.istore.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavia.istore.R;

/**
 * 自定义Toast
 */
public class TipsToast extends Toast {
    private final TextView textView;
    private Context context;
    /**
     * One shared instance is created with the application context of the first context passed and
     * reused afterwards, so it holds no activity; contexts passed on later calls are not used.
     */
    private static TipsToast instance;

    public TipsToast(Context context) {
        super(context);
        this.context = context;
        // 居中显示
        setGravity(Gravity.CENTER, 0, 0);
        View view = LayoutInflater.from(context).inflate(R.layout.totaslayout,
                null);
        // The view is kept so both setText overrides can reach it after setView hands the layout
        // to the toast.
        this.textView = view.findViewById(R.id.tips_text);
        setView(view);
        setDuration(Toast.LENGTH_SHORT);
    }

    public static TipsToast makeText(Context context, CharSequence text) {
        if (instance == null) {
            instance = new TipsToast(context.getApplicationContext());
        }
        instance.setText(text);
        return instance;
    }

    public static TipsToast makeText(Context context, int text) {
        if (instance == null) {
            instance = new TipsToast(context.getApplicationContext());
        }
        instance.setText(text);
        return instance;
    }

    /**
     * duration is not applied here; the length stays LENGTH_SHORT from the constructor.
     */
    public static TipsToast makeText(Context context, CharSequence text, int duration) {
        if (instance == null) {
            instance = new TipsToast(context.getApplicationContext());
        }
        instance.setText(text);
        return instance;
    }

    public static TipsToast makeText(Context context, int text, int duration) {
        if (instance == null) {
            instance = new TipsToast(context.getApplicationContext());
        }
        instance.setText(text);
        return instance;
    }

    /**
     * Overridden so text goes into the inflated tips_text view; the resource is resolved with the
     * stored application context.
     */
    @Override
    public void setText(int resId) {
        textView.setText(context.getString(resId));
    }

    @Override
    public void setText(CharSequence s) {
        // A null s throws here because of toString().
        textView.setText(s.toString());
    }

}
