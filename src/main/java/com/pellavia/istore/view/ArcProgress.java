/*
 * Custom view that draws a ring-shaped progress indicator. It draws a background drawable, then a
 * full arc in the unfinished colour, then a partial arc in the finished colour whose sweep is
 * progress/max of the arc angle. Colours, arc angle, max, progress and stroke width come from the
 * ArcProgress styleable attributes, with the final fields as defaults. The overridden invalidate
 * rebuilds the paints and reloads the drawable on every call, and setProgress and setMax both go
 * through it. onMeasure computes the arc bounds that onDraw uses.
 */
package com.pellavia.istore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.pellavia.istore.R;
import com.pellavia.istore.utils.UIUtils;

public class ArcProgress extends View {

    /**
     * the color of the finished paint
     */
    private int finishedStrokeColor;

    /**
     * the color of the unfinished paint
     */
    private int unfinishedStrokeColor;
    /**
     * The size of the arc in degrees
     */
    private float arcAngle;
    /**
     * the maximum value of the progress
     */
    private int max;
    /**
     * the progress value of the progress
     */
    private int progress = 0;

    /**
     * The arc paint
     */
    private Paint paint;


    private Paint innerPaint;
    /**
     * The width of the arc stroke
     */
    private float strokeWidth;
    /**
     * The RectF that define the arc bounds for drawing to the canvas
     */
    private RectF rectF = new RectF();

    /*不确定圆*/
    private Drawable mDrawable;

    private float cx, cy;// 中心
    private float innerRadius;// 内圆半径

    private final int default_finished_color = Color.WHITE;
    private final int default_unfinished_color = Color.rgb(255, 23, 140);
    private final int default_max = 100;
    private final float default_arc_angle = 360 * 1f;
    private final float default_stroke_width;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set before the attributes are read because initByAttributes uses it as the stroke width
        // fallback.
        default_stroke_width = UIUtils.dip2px(2);

        final TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ArcProgress, defStyleAttr, 0);
        initByAttributes(attributes);
        attributes.recycle();

        // Inside initByAttributes, setMax and setProgress already trigger initPainters while
        // strokeWidth is still 0; this call rebuilds the paints with the real stroke width.
        initPainters();
    }

    protected void initByAttributes(TypedArray attributes) {
        finishedStrokeColor = attributes
                .getColor(R.styleable.ArcProgress_arc_finished_color, default_finished_color);
        unfinishedStrokeColor = attributes
                .getColor(R.styleable.ArcProgress_arc_unfinished_color, default_unfinished_color);
        arcAngle = attributes.getDimension(R.styleable.ArcProgress_arc_angle, default_arc_angle);
        setMax(attributes.getInt(R.styleable.ArcProgress_arc_max, default_max));
        setProgress(attributes.getInt(R.styleable.ArcProgress_arc_progress, 0));
        strokeWidth = attributes.getDimension(R.styleable.ArcProgress_arc_stroke_width, default_stroke_width);
    }

    protected void initPainters() {

        setDrawable(getResources().getDrawable(com.pellavia.istore.R.mipmap.download_progress));

        paint = new Paint();
        paint.setColor(default_unfinished_color);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        innerPaint = new Paint();
        innerPaint.setColor(finishedStrokeColor);
        innerPaint.setAntiAlias(true);
        // The inner stroke is a fifth of the arc stroke, e.g. 2 px for a 10 px arc.
        innerPaint.setStrokeWidth((float) (strokeWidth * .2));
        innerPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void invalidate() {
        // initPainters ends in setDrawable, so every invalidate also requests a new layout before
        // the redraw.
        initPainters();
        super.invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Set the progress to a specified value
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Zero or negative values are ignored and the previous max is kept.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The arc rectangle is inset by half the stroke on each side so the stroke stays inside
        // the view: a 200x200 view with a 10 px stroke gets bounds 5,5 to 195,195.
        rectF.set(strokeWidth / 2.0f, strokeWidth / 2.0f, MeasureSpec.getSize(widthMeasureSpec)
                - strokeWidth / 2.0f, MeasureSpec.getSize(heightMeasureSpec) - strokeWidth / 2.0f);
        innerRadius = (float) (getWidth() / 2.0f * 0.8);
        cx = getWidth() / 2;
        cy = getHeight() / 2;
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mDrawable.draw(canvas);
        // Canvas angles run clockwise from 3 o'clock, so the arc is centred on 270 (the top). The
        // default 360° gives a start of 270-180 = 90, the bottom; a 240° arc would start at 150.
        float startAngle = 270 - arcAngle / 2f;
        // The sweep is the proportional share of the arc, e.g. progress 25 of max 100 over 360°
        // gives 90°.
        float finishedSweepAngle = progress / (float) getMax() * arcAngle;
        float finishedStartAngle = startAngle;
        // Progress above max is clamped to the full arc.
        if (progress > getMax()) {
            finishedSweepAngle = arcAngle;
        }
        // The whole arc is drawn in the unfinished colour first, then the finished part is painted
        // over it with the same paint object.
        paint.setColor(unfinishedStrokeColor);
        canvas.drawArc(rectF, startAngle, arcAngle, false, paint);
        paint.setColor(finishedStrokeColor);
        canvas.drawArc(rectF, finishedStartAngle, finishedSweepAngle, false,
                paint);
    }

    public void setDrawable(Drawable mDrawable) {
        this.mDrawable = mDrawable;
        Rect rec = new Rect();
        // Bounds start at half the stroke width and end at the drawable's intrinsic width and
        // height, so the drawable is not scaled to the view size.
        rec.set((int) strokeWidth / 2, (int) strokeWidth / 2, this.mDrawable.getIntrinsicWidth(),
                this.mDrawable.getIntrinsicHeight());
        this.mDrawable.setBounds(rec);
        requestLayout();
    }
}
