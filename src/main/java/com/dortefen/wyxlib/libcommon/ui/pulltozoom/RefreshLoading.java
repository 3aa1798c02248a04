package com.dortefen.wyxlib.libcommon.ui.pulltozoom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.dortefen.wyxlib.libcommon.R;
import com.dortefen.wyxlib.libcommon.util.DisplayUtil;

/**
 * Loading indicator: two side balls move relative to a center ball and are joined to it by a
 * bridge while they are close enough. The value of status picks the layout used in onDraw.
 */
public class RefreshLoading extends View {

    float leftMoveDistance;
    float rightMoveDistance;
    boolean runnable;
    private Paint centerPaint;
    private Paint bridgePaint;
    private Paint sidePaint;
    private Path bridgePath;
    private CircleState rightBall;
    private CircleState leftBall;
    private CircleState centerBall;
    private float bigRadius;
    private float smallRadius;
    private int moveDuration;
    private Animation animation;
    float maxDistance;
    private float breakDistance;
    private float stretchFactor;
    private float shrinkFactor;
    private float decayRatio;

    private int status;

    public RefreshLoading(Context context) {
        this(context, null);
    }

    public RefreshLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initFromAttributes overwrites moveDuration and maxDistance. shrinkFactor, stretchFactor
        // and decayRatio are set only here.
        moveDuration = 800;
        maxDistance = 60f;
        shrinkFactor = 0.3f;
        stretchFactor = 2f;
        decayRatio = 0.7f;
        status = 1;
        runnable = true;
        initFromAttributes(context, attrs);
    }

    private float vectorLength(float vector[]) {
        return (float) Math.sqrt(vector[0] * vector[0] + vector[1] * vector[1]);
    }

    private float distance(float from[], float to[]) {
        float x = from[0] - to[0];
        float y = from[1] - to[1];
        return (float) Math.sqrt(x * x + y * y);
    }

    private int measureHeight(int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        // Unless the mode is EXACTLY, the height fits the center ball at
        // its largest size, bigRadius * (1 + shrinkFactor). With bigRadius 10 that is 26 px plus
        // padding.
        if (mode != View.MeasureSpec.EXACTLY)
            size = getPaddingTop() + (int) ((2F * (bigRadius * (1.0F + shrinkFactor))) + 0.5F) + getPaddingBottom();
        return size;
    }

    /**
     * Blends each channel linearly, alpha included, from startColor at fraction 0 to endColor at
     * fraction 1. A channel going from 0x00 to 0xFF at fraction 0.5 gives 127, because the int
     * cast truncates.
     */
    private int blendColor(int startColor, int endColor, float fraction) {
        int startAlpha = startColor >> 24 & 0xff;
        int startRed = startColor >> 16 & 0xff;
        int startGreen = startColor >> 8 & 0xff;
        int startBlue = startColor >> 0 & 0xff;
        int endAlpha = endColor >> 24 & 0xff;
        int endRed = endColor >> 16 & 0xff;
        int endGreen = endColor >> 8 & 0xff;
        int endBlue = endColor >> 0 & 0xff;
        return (startAlpha + (int) (fraction * (endAlpha - startAlpha))) << 24 | startRed + (int) (fraction * (endRed - startRed)) << 16 | startGreen + (int) (fraction * (endGreen - startGreen)) << 8 | startBlue + (int) (fraction * (endBlue - startBlue));
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray typedarray = context.obtainStyledAttributes(attrs, R.styleable.RefreshLoading);
        moveDuration = typedarray.getInt(R.styleable.RefreshLoading_moveDuration, 800);
        maxDistance = typedarray.getDimension(R.styleable.RefreshLoading_maxDistance, 60F);
        // The default break distance is two thirds of maxDistance, so 40 for the default of 60.
        breakDistance = typedarray.getDimension(R.styleable.RefreshLoading_breakDistance, maxDistance / 3F * 2.0F);
        bigRadius = typedarray.getDimension(R.styleable.RefreshLoading_bigRadius, DEFAULT_BIG_RADIUS);
        smallRadius = typedarray.getDimension(R.styleable.RefreshLoading_smallRadius, DEFAULT_SMALL_RADIUS);
        typedarray.recycle();
        sidePaint = new Paint();
        sidePaint.setColor(ContextCompat.getColor(getContext(), R.color.loading_side));
        sidePaint.setAntiAlias(true);
        sidePaint.setStyle(android.graphics.Paint.Style.FILL);
        centerPaint = new Paint();
        centerPaint.setColor(ContextCompat.getColor(getContext(), R.color.loading_center));
        centerPaint.setAntiAlias(true);
        centerPaint.setStyle(android.graphics.Paint.Style.FILL);
        bridgePaint = new Paint();
        bridgePaint.setAntiAlias(true);
        leftBall = new CircleState(this);
        rightBall = new CircleState(this);
        centerBall = new CircleState(this);
        bridgePath = new Path();
    }

    /**
     * Always draws the center ball; only the side ball's distance matters. Within f the radius
     * grows linearly, up to 1 + shrinkFactor times at zero distance. At half of f it is 1.15
     * times.
     */
    private void drawAttachedBall(Canvas canvas, CircleState circlestate, CircleState circlestate1, float f) {
        float f1 = Math.abs(distance(circlestate.position, circlestate1.position));
        float f2 = circlestate1.radius;
        if (f1 > f) {
            canvas.drawCircle(centerBall.position[0], centerBall.position[1], f2, centerPaint);
            return;
        } else {
            f2 *= 1.0F + shrinkFactor * (1.0F - f1 / f);
            canvas.drawCircle(centerBall.position[0], centerBall.position[1], f2, centerPaint);
            return;
        }
    }

    /**
     * f is the decay ratio, f1 the stretch factor and f2 the break distance. Fills the neck
     * between two circles: two attach points on each circle, joined by cubic curves on the outer
     * sides and by straight chords inside each circle.
     */
    private void drawBridge(Canvas canvas, CircleState circlestate, CircleState circlestate1, float f, float f1, float f2) {
        RectF rectf = new RectF();
        rectf.left = circlestate.position[0] - circlestate.radius;
        rectf.top = circlestate.position[1] - circlestate.radius;
        rectf.right = rectf.left + 2F * circlestate.radius;
        rectf.bottom = rectf.top + 2F * circlestate.radius;
        RectF rectf1 = new RectF();
        rectf1.left = circlestate1.position[0] - circlestate1.radius;
        rectf1.top = circlestate1.position[1] - circlestate1.radius;
        rectf1.right = rectf1.left + 2F * circlestate1.radius;
        rectf1.bottom = rectf1.top + 2F * circlestate1.radius;
        float f3 = rectf.width() / 2.0F;
        float f4 = rectf1.width() / 2.0F;
        // A zero radius leaves nothing to join.
        if (f3 == 0.0F || f4 == 0.0F)
            return;
        float af[] = {
                rectf.centerX(), rectf.centerY()
        };
        float af1[] = {
                rectf1.centerX(), rectf1.centerY()
        };
        float f11 = distance(af, af1);
        if (f11 > f2)
            return;
        // Here one circle lies inside the other. The acos((f3 - f4) / f11) below needs |f3 - f4| <
        // f11, and this check also keeps f11 above zero.
        if (f11 <= Math.abs(f3 - f4))
            return;
        float f12 = 0.0F;
        float f13 = 0.0F;
        // For overlapping circles, f12 and f13 are the angles of the intersection points seen from
        // each center, found by the law of cosines. When the circles are apart both stay 0.
        if (f11 < f3 + f4) {
            f12 = (float) Math.acos(((f3 * f3 + f11 * f11) - f4 * f4) / (2.0F * f3 * f11));
            f13 = (float) Math.acos(((f4 * f4 + f11 * f11) - f3 * f3) / (2.0F * f4 * f11));
        }
        float f14 = 1.0F;
        // Spread factor: it is 1 up to bigRadius + smallRadius, then falls linearly to 1 - f at
        // distance f2. This branch only runs when f11 lies above bigRadius + smallRadius and at
        // most f2, so the divisor is positive. For 18 and 40 with f11 = 29: 1 - 11 * 0.7 / 22 =
        // 0.65.
        if (f11 > bigRadius + smallRadius)
            f14 = 1.0F - (f11 - (bigRadius + smallRadius)) * f / (f2 - (bigRadius + smallRadius));
        float af2[] = {
                af1[0] - af[0], af1[1] - af[1]
        };
        float f15 = (float) (Math.atan2(af2[1], af2[0]));
        // This is the angle of the outer tangent points. f14 moves each attach angle from the
        // intersection angle (at 0) toward this angle (at 1).
        float f16 = (float) Math.acos((f3 - f4) / f11);
        float f17 = f15 + f12 + (f16 - f12) * f14;
        float f18 = f15 - f12 - (f16 - f12) * f14;
        // The second circle mirrors this around the reversed center line, hence the offsets by pi.
        float f19 = (float) ((f15 + 3.1415926535897931D) - (double) f13 - ((3.1415926535897931D - (double) f13) - (double) f16) * (double) f14);
        float f20 = (float) ((f15 - 3.1415926535897931D) + (double) f13 + ((3.1415926535897931D - (double) f13) - (double) f16) * (double) f14);
        float af3[] = polarToCartesian(f17, f3);
        float af4[] = polarToCartesian(f18, f3);
        float af5[] = polarToCartesian(f19, f4);
        float af6[] = polarToCartesian(f20, f4);
        float af7[] = {
                af[0] + af3[0], af[1] + af3[1]
        };
        float af8[] = {
                af[0] + af4[0], af[1] + af4[1]
        };
        float af9[] = {
                af1[0] + af5[0], af1[1] + af5[1]
        };
        float af10[] = {
                af1[0] + af6[0], af1[1] + af6[1]
        };
        // Handle length is min(f14 * stretch, gap between attach points / (f3 + f4)) times the
        // radius. It is shortened further while the centers are closer than (f3 + f4) / 2.
        float f21 = Math.min(1.0F, 2F * f11 / (f3 + f4));
        float f22 = Math.min(f14 * f1, vectorLength((new float[]{
                af7[0] - af9[0], af7[1] - af9[1]
        })) / (f3 + f4)) * f21;
        float f23 = f3 * f22;
        f22 = f4 * f22;
        // 1.5707964 is pi/2, so each handle points along the tangent at its attach point.
        float af11[] = polarToCartesian(f17 - 1.5707964F, f23);
        float af12[] = polarToCartesian(f19 + 1.5707964F, f22);
        float af13[] = polarToCartesian(f20 - 1.5707964F, f22);
        float af14[] = polarToCartesian(f18 + 1.5707964F, f23);
        bridgePath.reset();
        bridgePath.moveTo(af7[0], af7[1]);
        bridgePath.cubicTo(af7[0] + af11[0], af7[1] + af11[1], af9[0] + af12[0], af9[1] + af12[1], af9[0], af9[1]);
        bridgePath.lineTo(af10[0], af10[1]);
        bridgePath.cubicTo(af10[0] + af13[0], af10[1] + af13[1], af8[0] + af14[0], af8[1] + af14[1], af8[0], af8[1]);
        bridgePath.lineTo(af7[0], af7[1]);
        bridgePath.close();
        // The bridge uses the center color so it merges with the center ball, which is drawn after
        // it.
        bridgePaint.setColor(ContextCompat.getColor(getContext(), R.color.loading_center));
        canvas.drawPath(bridgePath, bridgePaint);
    }

    private void updateSideColor(CircleState circlestate) {
        // The side ball takes the center color within bigRadius + 2 * smallRadius, the side color
        // beyond breakDistance, and a blend in between.
        float f = bigRadius + smallRadius * 2.0F;
        float f1 = distance(circlestate.position, centerBall.position);
        if (f1 > breakDistance)
            sidePaint.setColor(ContextCompat.getColor(getContext(), R.color.loading_side));
        else if (f1 < f)
            sidePaint.setColor(ContextCompat.getColor(getContext(), R.color.loading_center));
        else
            sidePaint.setColor(blendColor(ContextCompat.getColor(getContext(), R.color.loading_center), ContextCompat.getColor(getContext(), R.color.loading_side), (f1 - f) / (breakDistance - f)));
    }

    private float[] polarToCartesian(float angle, float radius) {
        float point[] = new float[2];
        point[0] = (float) (radius * Math.cos(angle));
        point[1] = (float) (radius * Math.sin(angle));
        return point;
    }

    private int measureWidth(int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        // This width leaves room for side balls up to 2 * maxDistance on each side, as statuses 3
        // and 4 place them. maxDistance 60 and smallRadius 4 give 248 px plus padding, truncated.
        if (mode != View.MeasureSpec.EXACTLY)
            size = (int) (getPaddingLeft() + 4F * maxDistance + 2F * smallRadius + getPaddingRight());
        return size;
    }

    private void startPullAnimation() {
        animation = new LoadingProgressAnimation(this);
        animation.setDuration(moveDuration);
        animation.setAnimationListener(new PullRefreshEndListener(this));
        startAnimation(animation);
    }

    final void startRefreshAnimation() {
        // The children of an AnimationSet run together; the 200 ms start offset only delays the
        // first stage. The listener fires when the whole set ends.
        AnimationSet animationset = new AnimationSet(true);
        animation = new LoadingFirstStageAnimation(this);
        animation.setDuration(moveDuration);
        animation.setStartOffset(200L);
        animationset.addAnimation(animation);
        animation = new LoadingSecondStageAnimation(this);
        animation.setDuration(moveDuration);
        animationset.addAnimation(animation);
        animationset.setInterpolator(new AccelerateDecelerateInterpolator());
        animationset.setAnimationListener(new ReturnEndListener(this));
        startAnimation(animationset);
    }

    /**
     * Same two stages as startRefreshAnimation, but the delay is on the second stage, and
     * ShrinkEndListener chains back to status 3.
     */
    private void startReleaseAnimation() {
        AnimationSet animationset = new AnimationSet(true);
        animation = new LoadingFirstStageAnimation(this);
        animation.setDuration(moveDuration);
        animationset.addAnimation(animation);
        animation = new LoadingSecondStageAnimation(this);
        animation.setDuration(moveDuration);
        animation.setStartOffset(200L);
        animationset.addAnimation(animation);
        animationset.setInterpolator(new AccelerateDecelerateInterpolator());
        animationset.setAnimationListener(new ShrinkEndListener(this));
        startAnimation(animationset);
    }

    public void updateCenter() {
        // Recomputed on every draw, so a size change moves the center. Integer division drops the
        // half pixel on odd sizes, e.g. 101 gives 50.
        centerBall.position[0] = getWidth() / 2;
        centerBall.position[1] = getHeight() / 2;
        centerBall.radius = bigRadius;
    }

    public float getMaxDistance() {
        return maxDistance;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateCenter();
        // Draw order: bridges first, then side balls, then the center ball last so it covers the
        // bridge ends. Status 1 moves the side balls outward from the center. Status 2 starts them
        // at plus or minus maxDistance and moves them inward. Status 3 starts them at -2 and -1
        // times maxDistance and moves them right. Status 4 starts them at +1 and +2 times
        // maxDistance and moves them left.
        switch (status) {
            default:
                break;
            case 1:
                leftBall.position = (new float[] {
                        centerBall.position[0] - leftMoveDistance, centerBall.position[1]
                });
                leftBall.radius = smallRadius;
                drawBridge(canvas, leftBall, centerBall, decayRatio, stretchFactor, breakDistance);
                rightBall.position = (new float[] {
                        centerBall.position[0] + rightMoveDistance, centerBall.position[1]
                });
                rightBall.radius = smallRadius;
                drawBridge(canvas, rightBall, centerBall, decayRatio, stretchFactor, breakDistance);
                updateSideColor(leftBall);
                canvas.drawCircle(centerBall.position[0] - leftMoveDistance, centerBall.position[1], smallRadius, sidePaint);
                updateSideColor(rightBall);
                canvas.drawCircle(centerBall.position[0] + rightMoveDistance, centerBall.position[1], smallRadius, sidePaint);
                drawAttachedBall(canvas, leftBall, centerBall, breakDistance);
                drawAttachedBall(canvas, rightBall, centerBall, breakDistance);
                break;
            case 2:
                leftBall.position = (new float[] {
                        (centerBall.position[0] - maxDistance) - leftMoveDistance, centerBall.position[1]
                });
                leftBall.radius = smallRadius;
                drawBridge(canvas, leftBall, centerBall, decayRatio, stretchFactor, breakDistance);
                rightBall.position = (new float[] {
                        (centerBall.position[0] + maxDistance) - rightMoveDistance, centerBall.position[1]
                });
                rightBall.radius = smallRadius;
                drawBridge(canvas, rightBall, centerBall, decayRatio, stretchFactor, breakDistance);
                updateSideColor(leftBall);
                canvas.drawCircle((centerBall.position[0] - maxDistance) - leftMoveDistance, centerBall.position[1], smallRadius, sidePaint);
                updateSideColor(rightBall);
                canvas.drawCircle((centerBall.position[0] + maxDistance) - rightMoveDistance, centerBall.position[1], smallRadius, sidePaint);
                drawAttachedBall(canvas, leftBall, centerBall, breakDistance);
                drawAttachedBall(canvas, rightBall, centerBall, breakDistance);
                break;
            case 3:
                leftBall.position = (new float[] {
                        centerBall.position[0] - maxDistance * 2.0F + leftMoveDistance, centerBall.position[1]
                });
                leftBall.radius = smallRadius;
                drawBridge(canvas, leftBall, centerBall, decayRatio, stretchFactor, breakDistance);
                rightBall.position = (new float[] {
                        (centerBall.position[0] - maxDistance) + rightMoveDistance, centerBall.position[1]
                });
                rightBall.radius = smallRadius;
                drawBridge(canvas, rightBall, centerBall, decayRatio, stretchFactor, breakDistance);
                updateSideColor(leftBall);
                canvas.drawCircle(centerBall.position[0] - maxDistance * 2.0F + leftMoveDistance, centerBall.position[1], smallRadius, sidePaint);
                updateSideColor(rightBall);
                canvas.drawCircle((centerBall.position[0] - maxDistance) + rightMoveDistance, centerBall.position[1], smallRadius, sidePaint);
                drawAttachedBall(canvas, leftBall, centerBall, breakDistance);
                drawAttachedBall(canvas, rightBall, centerBall, breakDistance);
                break;
            case 4:
                leftBall.position = (new float[] {
                        (centerBall.position[0] + maxDistance) - leftMoveDistance, centerBall.position[1]
                });
                leftBall.radius = smallRadius;
                drawBridge(canvas, leftBall, centerBall, decayRatio, stretchFactor, breakDistance);
                rightBall.position = (new float[] {
                        centerBall.position[0] + maxDistance * 2.0F - rightMoveDistance, centerBall.position[1]
                });
                rightBall.radius = smallRadius;
                drawBridge(canvas, rightBall, centerBall, decayRatio, stretchFactor, breakDistance);
                updateSideColor(leftBall);
                canvas.drawCircle((centerBall.position[0] + maxDistance) - leftMoveDistance, centerBall.position[1], smallRadius, sidePaint);
                updateSideColor(rightBall);
                canvas.drawCircle(centerBall.position[0] + maxDistance * 2.0F - rightMoveDistance, centerBall.position[1], smallRadius, sidePaint);
                drawAttachedBall(canvas, leftBall, centerBall, breakDistance);
                drawAttachedBall(canvas, rightBall, centerBall, breakDistance);
                break;
            // The two small circles sit exactly under the center ball.
            case 0:
                canvas.drawCircle(centerBall.position[0], centerBall.position[1], smallRadius, sidePaint);
                canvas.drawCircle(centerBall.position[0], centerBall.position[1], smallRadius, sidePaint);
                canvas.drawCircle(centerBall.position[0], centerBall.position[1], bigRadius, centerPaint);
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    public void setLeftMoveDistance(float distance) {
        // Redraws only when the value actually changes.
        if (leftMoveDistance != distance) {
            leftMoveDistance = distance;
            invalidate();
        }
    }

    public void setRightMoveDistance(float distance) {
        if (rightMoveDistance != distance) {
            rightMoveDistance = distance;
            invalidate();
        }
    }

    public void setRunnable(boolean runnable) {
        this.runnable = runnable;
        // The end listeners check runnable before chaining to the next stage.
        if (!runnable)
            clearAnimation();
    }

    /**
     * Status is stored before any animation starts, since onDraw reads it during the animation.
     * Status 1 zeroes both distances without invalidate. Other values are only stored.
     */
    public void setStatus(int status) {
        this.status = status;
        switch (status) {
            default:
                break;
            case 1:
                rightMoveDistance = leftMoveDistance = 0.0F;
                break;
            case 2:
                startPullAnimation();
                break;
            case 3:
                startRefreshAnimation();
                break;
            case 4:
                startReleaseAnimation();
                break;
        }
    }

    /**
     * These match cases 1 and 2 of setStatus.
     */
    public static int STATUS_STOP = 1;
    public static int STATUS_RUNNING = 2;
    public static final float DEFAULT_BIG_RADIUS = DisplayUtil.dpToPx(5.0f);
    public static final float DEFAULT_SMALL_RADIUS = DisplayUtil.dpToPx(4.0f);
}
