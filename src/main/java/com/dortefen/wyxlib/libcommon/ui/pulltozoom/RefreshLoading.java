/*
 * Draws a loading indicator made of a large center ball and two small side balls, joined to the
 * center by a stretchy neck while they are close. The status field picks how onDraw places the
 * side balls around the center; leftMoveDistance and rightMoveDistance are offsets set by the
 * setters, the animations and the end listeners. setStatus starts an animation for statuses 2, 3
 * and 4, and the end listeners chain them: 2 leads to 3, 3 to 4, and 4 back to 3, so the loop runs
 * while runnable stays true. Once runnable is false, no end listener advances the status, and the
 * pull and refresh end listeners zero both distances.
 */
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

public class RefreshLoading extends View {

    /**
     * Offsets of the left and right side balls, applied according to status in onDraw;
     * package-visible so the end listeners can zero them.
     */
    float leftMoveDistance;
    float rightMoveDistance;
    /**
     * Each end listener advances to the next status only while this is true.
     */
    boolean runnable;
    private Paint centerPaint;
    private Paint bridgePaint;
    private Paint sidePaint;
    /**
     * One path is reused for every neck; drawBridge resets it before building each shape.
     */
    private Path bridgePath;
    /**
     * Positions and radii of the balls are recomputed in every onDraw; updateCenter places
     * centerBall at the view's middle with bigRadius.
     */
    private CircleState rightBall;
    private CircleState leftBall;
    private CircleState centerBall;
    private float bigRadius;
    private float smallRadius;
    /**
     * Duration in milliseconds of each animation stage: 800 unless the moveDuration attribute is
     * set.
     */
    private int moveDuration;
    /**
     * Holds the last animation created; the refresh and release methods assign it twice, so it
     * ends up holding the second stage.
     */
    private Animation animation;
    /**
     * Step, in pixels, by which statuses 2 to 4 offset the side balls; measureWidth reserves four
     * times this value.
     */
    float maxDistance;
    /**
     * Center distance beyond which no neck is drawn, the center ball keeps its plain radius and a
     * side ball takes the loading_side color.
     */
    private float breakDistance;
    /**
     * Upper bound of the neck's handle scale before the closeness factor is applied.
     */
    private float stretchFactor;
    /**
     * Extra fraction of the center radius reached when a side ball sits on the center;
     * measureHeight also sizes the view with it.
     */
    private float shrinkFactor;
    /**
     * Fraction the neck spread loses between bigRadius + smallRadius and breakDistance: 0.7 leaves
     * a spread of 0.3 at breakDistance.
     */
    private float decayRatio;

    /**
     * Drawing and animation state: 0 draws all balls at the center, and 1 to 4 each place the side
     * balls differently in onDraw. After construction only setStatus changes it.
     */
    private int status;

    public RefreshLoading(Context context) {
        this(context, null);
    }

    public RefreshLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initFromAttributes then overwrites moveDuration and maxDistance. shrinkFactor,
     * stretchFactor, decayRatio, status and runnable have no attribute, so they keep the values
     * set here.
     */
    public RefreshLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        moveDuration = 800;
        maxDistance = 60f;
        shrinkFactor = 0.3f;
        stretchFactor = 2f;
        decayRatio = 0.7f;
        status = 1;
        runnable = true;
        initFromAttributes(context, attrs);
    }

    /**
     * Euclidean length of a 2D vector stored as x, y; for 3, 4 it is 5.
     */
    private float vectorLength(float vector[]) {
        return (float) Math.sqrt(vector[0] * vector[0] + vector[1] * vector[1]);
    }

    /**
     * Straight-line distance between two x, y points, for example from 0, 0 to 6, 8 it is 10.
     */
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
        // Because + binds tighter than <<, each shift moves the whole blended channel into place.
        // For fractions between 0 and 1 every channel stays within 0 to 255, so the ORs do not
        // overlap.
        return (startAlpha + (int) (fraction * (endAlpha - startAlpha))) << 24 | startRed + (int) (fraction * (endRed - startRed)) << 16 | startGreen + (int) (fraction * (endGreen - startGreen)) << 8 | startBlue + (int) (fraction * (endBlue - startBlue));
    }

    /**
     * Reads the RefreshLoading styleable attributes with their defaults, then builds the two fill
     * paints, the neck paint, the three ball states and the neck path.
     */
    private void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray typedarray = context.obtainStyledAttributes(attrs, R.styleable.RefreshLoading);
        moveDuration = typedarray.getInt(R.styleable.RefreshLoading_moveDuration, 800);
        maxDistance = typedarray.getDimension(R.styleable.RefreshLoading_maxDistance, 60F);
        // The default is derived from the maxDistance just read, two thirds of it: 60 gives 40.
        breakDistance = typedarray.getDimension(R.styleable.RefreshLoading_breakDistance, maxDistance / 3F * 2.0F);
        bigRadius = typedarray.getDimension(R.styleable.RefreshLoading_bigRadius, DEFAULT_BIG_RADIUS);
        smallRadius = typedarray.getDimension(R.styleable.RefreshLoading_smallRadius, DEFAULT_SMALL_RADIUS);
        // Every attribute read has to come before recycle; the array is not touched afterwards.
        typedarray.recycle();
        sidePaint = new Paint();
        sidePaint.setColor(ContextCompat.getColor(getContext(), R.color.loading_side));
        sidePaint.setAntiAlias(true);
        sidePaint.setStyle(Paint.Style.FILL);
        centerPaint = new Paint();
        centerPaint.setColor(ContextCompat.getColor(getContext(), R.color.loading_center));
        centerPaint.setAntiAlias(true);
        centerPaint.setStyle(Paint.Style.FILL);
        // The neck paint gets no color here; drawBridge sets it on every call.
        bridgePaint = new Paint();
        bridgePaint.setAntiAlias(true);
        leftBall = new CircleState(this);
        rightBall = new CircleState(this);
        centerBall = new CircleState(this);
        bridgePath = new Path();
    }

    /**
     * Always draws the center ball; only the side ball's distance matters. Within breakDistance
     * the radius grows linearly, up to 1 + shrinkFactor times at zero distance. At half of
     * breakDistance it is 1.15 times.
     */
    private void drawAttachedBall(Canvas canvas, CircleState side, CircleState center, float breakDistance) {
        float gap = Math.abs(distance(side.position, center.position));
        float radius = center.radius;
        if (gap > breakDistance) {
            canvas.drawCircle(centerBall.position[0], centerBall.position[1], radius, centerPaint);
            return;
        } else {
            radius *= 1.0F + shrinkFactor * (1.0F - gap / breakDistance);
            canvas.drawCircle(centerBall.position[0], centerBall.position[1], radius, centerPaint);
            return;
        }
    }

    /**
     * Fills the neck between two circles: two attach points on each circle, joined by cubic
     * curves on the outer sides and by straight chords inside each circle.
     */
    private void drawBridge(Canvas canvas, CircleState first, CircleState second, float decayRatio, float stretchFactor, float breakDistance) {
        // The bounds are built from center and radius only to read back centerX, centerY and half
        // the width, so firstRadius equals first.radius.
        RectF firstBounds = new RectF();
        firstBounds.left = first.position[0] - first.radius;
        firstBounds.top = first.position[1] - first.radius;
        firstBounds.right = firstBounds.left + 2F * first.radius;
        firstBounds.bottom = firstBounds.top + 2F * first.radius;
        RectF secondBounds = new RectF();
        secondBounds.left = second.position[0] - second.radius;
        secondBounds.top = second.position[1] - second.radius;
        secondBounds.right = secondBounds.left + 2F * second.radius;
        secondBounds.bottom = secondBounds.top + 2F * second.radius;
        float firstRadius = firstBounds.width() / 2.0F;
        float secondRadius = secondBounds.width() / 2.0F;
        // A zero radius would divide by zero in the law-of-cosines angles below.
        if (firstRadius == 0.0F || secondRadius == 0.0F)
            return;
        float firstCenter[] = {
                firstBounds.centerX(), firstBounds.centerY()
        };
        float secondCenter[] = {
                secondBounds.centerX(), secondBounds.centerY()
        };
        float centerDistance = distance(firstCenter, secondCenter);
        // Beyond breakDistance the balls are drawn apart with no neck.
        if (centerDistance > breakDistance)
            return;
        // Here one circle lies inside the other. The acos((firstRadius - secondRadius) /
        // centerDistance) below needs |firstRadius - secondRadius| < centerDistance, and this
        // check also keeps centerDistance above zero.
        if (centerDistance <= Math.abs(firstRadius - secondRadius))
            return;
        float firstCrossAngle = 0.0F;
        float secondCrossAngle = 0.0F;
        // For overlapping circles, firstCrossAngle and secondCrossAngle are the angles of the
        // intersection points seen from each center, found by the law of cosines. When the
        // circles are apart both stay 0.
        if (centerDistance < firstRadius + secondRadius) {
            // Both acos arguments stay within -1 to 1 here, because the circles overlap without
            // one lying inside the other.
            firstCrossAngle = (float) Math.acos(((firstRadius * firstRadius + centerDistance * centerDistance) - secondRadius * secondRadius) / (2.0F * firstRadius * centerDistance));
            secondCrossAngle = (float) Math.acos(((secondRadius * secondRadius + centerDistance * centerDistance) - firstRadius * firstRadius) / (2.0F * secondRadius * centerDistance));
        }
        float spread = 1.0F;
        // Spread factor: it is 1 up to bigRadius + smallRadius, then falls linearly to
        // 1 - decayRatio at breakDistance. This branch only runs when centerDistance lies above
        // bigRadius + smallRadius and at most breakDistance, so the divisor is positive. For 18
        // and 40 with centerDistance = 29: 1 - 11 * 0.7 / 22 = 0.65.
        if (centerDistance > bigRadius + smallRadius)
            spread = 1.0F - (centerDistance - (bigRadius + smallRadius)) * decayRatio / (breakDistance - (bigRadius + smallRadius));
        float centerLine[] = {
                secondCenter[0] - firstCenter[0], secondCenter[1] - firstCenter[1]
        };
        // Direction from the first center to the second, in radians, with y pointing down as on
        // the canvas.
        float centerAngle = (float) (Math.atan2(centerLine[1], centerLine[0]));
        // This is the angle of the outer tangent points. spread moves each attach angle from the
        // intersection angle (at 0) toward this angle (at 1).
        float tangentAngle = (float) Math.acos((firstRadius - secondRadius) / centerDistance);
        // The A angles lie on one side of the center line and the B angles mirror them on the
        // other.
        float firstAngleA = centerAngle + firstCrossAngle + (tangentAngle - firstCrossAngle) * spread;
        float firstAngleB = centerAngle - firstCrossAngle - (tangentAngle - firstCrossAngle) * spread;
        // At spread 1 this equals centerAngle + tangentAngle, the same as firstAngleA, because the
        // outer tangent points lie at one angle on both circles. At spread 0 it is centerAngle + π
        // - secondCrossAngle, the intersection point seen from the second center.
        float secondAngleA = (float) ((centerAngle + Math.PI) - secondCrossAngle - ((Math.PI - secondCrossAngle) - tangentAngle) * spread);
        float secondAngleB = (float) ((centerAngle - Math.PI) + secondCrossAngle + ((Math.PI - secondCrossAngle) - tangentAngle) * spread);
        // The attach points are each center plus these radius-length offsets.
        float firstOffsetA[] = polarToCartesian(firstAngleA, firstRadius);
        float firstOffsetB[] = polarToCartesian(firstAngleB, firstRadius);
        float secondOffsetA[] = polarToCartesian(secondAngleA, secondRadius);
        float secondOffsetB[] = polarToCartesian(secondAngleB, secondRadius);
        float firstPointA[] = {
                firstCenter[0] + firstOffsetA[0], firstCenter[1] + firstOffsetA[1]
        };
        float firstPointB[] = {
                firstCenter[0] + firstOffsetB[0], firstCenter[1] + firstOffsetB[1]
        };
        float secondPointA[] = {
                secondCenter[0] + secondOffsetA[0], secondCenter[1] + secondOffsetA[1]
        };
        float secondPointB[] = {
                secondCenter[0] + secondOffsetB[0], secondCenter[1] + secondOffsetB[1]
        };
        // Handle length is min(spread * stretchFactor, gap between attach points / (firstRadius +
        // secondRadius)) times the radius. It is shortened further while the centers are closer
        // than (firstRadius + secondRadius) / 2.
        float closeness = Math.min(1.0F, 2F * centerDistance / (firstRadius + secondRadius));
        float handleScale = Math.min(spread * stretchFactor, vectorLength((new float[]{
                firstPointA[0] - secondPointA[0], firstPointA[1] - secondPointA[1]
        })) / (firstRadius + secondRadius)) * closeness;
        float firstHandleLength = firstRadius * handleScale;
        float secondHandleLength = secondRadius * handleScale;
        // Each handle is turned a quarter turn, π/2, from its attach radius, so the curves leave
        // and meet each circle along its tangent.
        float firstHandleA[] = polarToCartesian(firstAngleA - 1.5707964F, firstHandleLength);
        float secondHandleA[] = polarToCartesian(secondAngleA + 1.5707964F, secondHandleLength);
        float secondHandleB[] = polarToCartesian(secondAngleB - 1.5707964F, secondHandleLength);
        float firstHandleB[] = polarToCartesian(firstAngleB + 1.5707964F, firstHandleLength);
        // The path runs along curve A from the first circle to the second, across the second
        // circle by a chord to B, back along curve B, and across the first circle by a chord.
        bridgePath.reset();
        bridgePath.moveTo(firstPointA[0], firstPointA[1]);
        bridgePath.cubicTo(firstPointA[0] + firstHandleA[0], firstPointA[1] + firstHandleA[1], secondPointA[0] + secondHandleA[0], secondPointA[1] + secondHandleA[1], secondPointA[0], secondPointA[1]);
        bridgePath.lineTo(secondPointB[0], secondPointB[1]);
        bridgePath.cubicTo(secondPointB[0] + secondHandleB[0], secondPointB[1] + secondHandleB[1], firstPointB[0] + firstHandleB[0], firstPointB[1] + firstHandleB[1], firstPointB[0], firstPointB[1]);
        bridgePath.lineTo(firstPointA[0], firstPointA[1]);
        bridgePath.close();
        // Same color as centerPaint, so the neck and the center ball fill as one shape.
        bridgePaint.setColor(ContextCompat.getColor(getContext(), R.color.loading_center));
        canvas.drawPath(bridgePath, bridgePaint);
    }

    /**
     * Sets the shared side paint from the side ball's distance to the center: loading_side beyond
     * breakDistance, loading_center closer than bigRadius + 2 * smallRadius, and a blend in
     * between. With radii 10 and 8 and breakDistance 40, the blend starts at 26, and a distance of
     * 33 gives fraction (33 - 26) / (40 - 26) = 0.5.
     */
    private void updateSideColor(CircleState side) {
        float blendStart = bigRadius + smallRadius * 2.0F;
        float gap = distance(side.position, centerBall.position);
        if (gap > breakDistance)
            sidePaint.setColor(ContextCompat.getColor(getContext(), R.color.loading_side));
        else if (gap < blendStart)
            sidePaint.setColor(ContextCompat.getColor(getContext(), R.color.loading_center));
        else
            sidePaint.setColor(blendColor(ContextCompat.getColor(getContext(), R.color.loading_center), ContextCompat.getColor(getContext(), R.color.loading_side), (gap - blendStart) / (breakDistance - blendStart)));
    }

    /**
     * Offset of the point at the given angle in radians and distance from the origin. Angle 0
     * points along +x, and with the canvas y axis pointing down, π/2 points down.
     */
    private float[] polarToCartesian(float angle, float radius) {
        float point[] = new float[2];
        point[0] = (float) (radius * Math.cos(angle));
        point[1] = (float) (radius * Math.sin(angle));
        return point;
    }

    private int measureWidth(int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        // Unless the mode is EXACTLY, the width fits the side balls at their farthest, 2 *
        // maxDistance each side of center, plus a small radius on each end. With maxDistance 60
        // and smallRadius 8 that is 256 px plus padding, truncated to int.
        if (mode != View.MeasureSpec.EXACTLY)
            size = (int) (getPaddingLeft() + 4F * maxDistance + 2F * smallRadius + getPaddingRight());
        return size;
    }

    /**
     * Status 2 plays one LoadingProgressAnimation lasting moveDuration; PullRefreshEndListener
     * moves on to status 3 when it ends.
     */
    private void startPullAnimation() {
        animation = new LoadingProgressAnimation(this);
        animation.setDuration(moveDuration);
        animation.setAnimationListener(new PullRefreshEndListener(this));
        startAnimation(animation);
    }

    /**
     * Both stages share one set and its interpolator and so run together, with the first delayed
     * by 200 ms. ReturnEndListener moves on to status 4 at the end. It is package-visible because
     * PullRefreshEndListener calls it.
     */
    final void startRefreshAnimation() {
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
     * Uses the same two stages as startRefreshAnimation, but the 200 ms delay sits on the second
     * stage; ShrinkEndListener returns to status 3 when the set ends.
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
        // Integer division puts the center on a whole pixel: a view 257 px wide gives x = 128.
        // onDraw calls this each frame, so size changes are picked up.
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
        // Each numbered case places both side balls, then draws in order the two necks, the two
        // side balls and the center ball, so the center ball covers the neck ends.
        switch (status) {
            default:
                break;
            // Status 1: the side balls start at the center and move outward by their distances.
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
                // Each updateSideColor call must come right before its side circle, because both
                // side balls share sidePaint.
                updateSideColor(leftBall);
                canvas.drawCircle(centerBall.position[0] - leftMoveDistance, centerBall.position[1], smallRadius, sidePaint);
                updateSideColor(rightBall);
                canvas.drawCircle(centerBall.position[0] + rightMoveDistance, centerBall.position[1], smallRadius, sidePaint);
                drawAttachedBall(canvas, leftBall, centerBall, breakDistance);
                drawAttachedBall(canvas, rightBall, centerBall, breakDistance);
                break;
            // Status 2: the side balls start maxDistance out on each side and move inward by their
            // distances; at distance maxDistance both sit on the center.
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
            // Status 3: the left ball starts 2 * maxDistance left of center and the right ball
            // maxDistance left, and both move right by their distances. With maxDistance 60 and
            // both distances 60, the left ball is at -60 and the right ball at the center.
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
            // Status 4 mirrors status 3: the left ball starts maxDistance right of center and the
            // right ball 2 * maxDistance right, and both move left.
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
            // Status 0 draws the side-colored circles under the center ball at one point, with no
            // neck or distance offsets.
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

    /**
     * Redraws only on an actual change, so setting the same value again causes no invalidate.
     */
    public void setLeftMoveDistance(float distance) {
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

    /**
     * Turning this off stops the running animation through clearAnimation. Turning it on starts
     * nothing, so a setStatus call is needed to run again.
     */
    public void setRunnable(boolean runnable) {
        this.runnable = runnable;
        if (!runnable)
            clearAnimation();
    }

    /**
     * Stores the status and, for 2 to 4, starts that status's animation. Status 1 zeroes both
     * distances, which puts both side balls on the center in onDraw. Status 0 and any other value
     * only change how onDraw draws.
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
     * Names for status values 1 and 2 as setStatus takes them.
     */
    public static int STATUS_STOP = 1;
    public static int STATUS_RUNNING = 2;
    /**
     * Computed once when the class is initialized and used when the radius attributes are absent.
     */
    public static final float DEFAULT_BIG_RADIUS = DisplayUtil.dpToPx(5.0f);
    public static final float DEFAULT_SMALL_RADIUS = DisplayUtil.dpToPx(4.0f);
}
