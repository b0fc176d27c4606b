/*
 * A layout that, when built from XML attributes, adds rippleCount identical circle views centred
 * in itself. Each circle grows from scale 1 to scale while fading from opaque to clear over
 * duration ms. Circle i starts i times duration/rippleCount ms after the set is started, which
 * gives the staggered rings. Only the constructors that take an AttributeSet create the circles
 * and the animator set. startRippleAnimation makes the circles visible and starts the set once.
 */
package co.belrabex.hypersnapsdk.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import app.faceid.core.ColorRes;
import app.faceid.core.DimenRes;
import app.faceid.core.StyleableRes;

import java.util.ArrayList;

public class RippleBackground extends RelativeLayout {
    private float strokeWidth;
    private float radius;
    private int rippleColor;
    private int duration;
    private float scale;
    private int rippleDelay;
    private Paint paint;
    private ArrayList<RippleBackground.RippleCircleView> rippleViews;
    private RelativeLayout.LayoutParams layoutParams;
    private int rippleCount;
    private boolean animating = false;
    private AnimatorSet animatorSet;
    private ArrayList<Animator> animators;
    private int rippleType;

    Handler handler = new Handler();

    public RippleBackground(Context context) {
        super(context);
        this.rippleViews = new ArrayList();
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.rippleViews = new ArrayList();
        this.initAttributes(context, attrs);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.rippleViews = new ArrayList();
        this.initAttributes(context, attrs);
    }


    private void initAttributes(Context context, AttributeSet attrs) {
        // The layout editor preview gets no circles and no animators.
        if(isInEditMode()){
            return;
        }
        if (attrs == null) {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.RippleBackground);
        // Each attribute left out of the XML falls back to a resource default or to the literal
        // shown.
        this.rippleColor = typedArray.getColor(StyleableRes.RippleBackground_rb_color, this.getResources().getColor(ColorRes.ripple_color));
        this.strokeWidth = typedArray.getDimension(StyleableRes.RippleBackground_rb_strokeWidth, this.getResources().getDimension(DimenRes.rippleStrokeWidth));
        this.radius = typedArray.getDimension(StyleableRes.RippleBackground_rb_radius, this.getResources().getDimension(DimenRes.rippleRadius));
        this.duration = typedArray.getInt(StyleableRes.RippleBackground_rb_duration, 1500);
        this.rippleCount = typedArray.getInt(StyleableRes.RippleBackground_rb_rippleAmount, 6);
        this.scale = typedArray.getFloat(StyleableRes.RippleBackground_rb_scale, 6.0F);
        this.rippleType = typedArray.getInt(StyleableRes.RippleBackground_rb_type, 0);
        typedArray.recycle();
        // Integer division, so rb_rippleAmount must be nonzero; with the defaults, 1500/6 = 250
        // ms, and the circles start at 0, 250, … 1250 ms.
        this.rippleDelay = this.duration / this.rippleCount;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        // Type 0 gives filled discs; the stroke width is zeroed so the circle reaches the view
        // edge and adds no size.
        if (this.rippleType == 0) {
            this.strokeWidth = 0.0F;
            this.paint.setStyle(Paint.Style.FILL);
        } else {
            this.paint.setStyle(Paint.Style.STROKE);
        }

        this.paint.setColor(this.rippleColor);
        // Each circle view is a square of side 2*(radius+strokeWidth), e.g. radius 64 and stroke 2
        // give 132px.
        this.layoutParams = new RelativeLayout.LayoutParams((int)(2.0F * (this.radius + this.strokeWidth)), (int)(2.0F * (this.radius + this.strokeWidth)));
        // All circles share one centre.
        this.layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.animatorSet = new AnimatorSet();
        this.animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        this.animators = new ArrayList();

        for(int i = 0; i < this.rippleCount; ++i) {
            RippleBackground.RippleCircleView rippleView = new RippleBackground.RippleCircleView(this.getContext());
            this.addView(rippleView, this.layoutParams);
            this.rippleViews.add(rippleView);
            // ObjectAnimator turns "ScaleX" into the View's setScaleX setter, and likewise for
            // ScaleY and Alpha.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0F, this.scale);
            scaleXAnimator.setStartDelay(i * this.rippleDelay);
            scaleXAnimator.setDuration(this.duration);
            this.animators.add(scaleXAnimator);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0F, this.scale);
            scaleYAnimator.setStartDelay(i * this.rippleDelay);
            scaleYAnimator.setDuration(this.duration);
            this.animators.add(scaleYAnimator);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 1.0F, 0.0F);
            alphaAnimator.setStartDelay(i * this.rippleDelay);
            alphaAnimator.setDuration(this.duration);
            this.animators.add(alphaAnimator);
        }

        // Every animator is started together, but each waits its own start delay, which produces
        // the stagger.
        this.animatorSet.playTogether(this.animators);
    }

    /**
     * Shows the circles and plays their animation once.
     */
    public void startRippleAnimation() {
        // animating stays true after the first start, so later calls return here.
        if (animating) {
            return;
        }
        for (RippleCircleView rippleView : rippleViews) {
            // Circles are created INVISIBLE and shown only when the animation begins.
            rippleView.setVisibility(VISIBLE);
        }
        animatorSet.start();
        animating = true;
    }

    private class RippleCircleView extends View {
        public RippleCircleView(Context context) {
            super(context);
            this.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int width = this.getWidth();
            int height = this.getHeight();
            int radius = Math.min(width, height) / 2;
            // The centre sits at (r,r), and the radius shrinks by strokeWidth so a stroke fits,
            // e.g. a 132px view gives r=66 and a circle radius of 64.
            canvas.drawCircle(radius, radius, radius - RippleBackground.this.strokeWidth, RippleBackground.this.paint);
        }
    }
}
