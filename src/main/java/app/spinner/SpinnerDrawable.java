/*
 * Draws a spinner of twelve rounded bars around the drawable's centre and steps it round in
 * 30-degree jumps. An endlessly repeating ValueAnimator feeds onAnimationUpdate, which snaps the
 * value to a multiple of 30, stores it in angle and invalidates; draw then rotates the whole
 * spinner by angle. The bar path is cached and rebuilt only when the bounds size changes. start
 * registers this object as update listener and stop removes all listeners, so updates flow only
 * while started.
 */
package app.spinner;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

/**
 * 旋转动画
 */
public final class SpinnerDrawable extends BasePaintDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {
    /**
     * The last bounds size the cached path was built for; zero forces a build on the first draw.
     */
    public int lastWidth = 0;
    public int lastHeight = 0;
    public int angle = 0;
    public final Path ringPath = new Path();
    /**
     * Runs from 30 to 3600, which is ten turns in the 10000 ms duration, so one turn per second.
     */
    public final ValueAnimator animator = ValueAnimator.ofInt(30, 3600);

    {
        animator.setDuration(10000L);
        // A null interpolator makes ValueAnimator use linear timing, so the jumps come at even
        // intervals.
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        final int w = bounds.width();
        final int h = bounds.height();
        // Bar thickness scales with width and is at least 1. For example, w = 220 gives radius 10:
        // the bar body spans x 170 to 210, and its caps reach from 160 to 220, touching the right
        // edge.
        final float circleRadius = Math.max(1, w / 22f);
        final float cx = w / 2.f;
        final float cy = h / 2.f;
        if (lastWidth != w || lastHeight != h) {
            ringPath.reset();
            // 右端圆头
            ringPath.addCircle(
                    w - circleRadius,
                    cy,
                    circleRadius,
                    Path.Direction.CW
            );
            // 两个圆头之间的矩形
            ringPath.addRect(
                    w - circleRadius * 5,
                    cy - circleRadius,
                    w - circleRadius,
                    cy + circleRadius,
                    Path.Direction.CW
            );
            // 左端圆头
            ringPath.addCircle(
                    w - circleRadius * 5,
                    cy,
                    circleRadius,
                    Path.Direction.CW
            );
            lastWidth = w;
            lastHeight = h;
        }
        canvas.save();
        canvas.rotate(angle, cx, cy);
        // 绕中心绘制 12 段，透明度逐段递增
        for (int i = 0; i < 12; i++) {
            // Alpha starts at 68 and grows by 17 per segment. This replaces any value given to
            // setAlpha on every draw.
            paint.setAlpha((i + 4) * 17);
            // Rotations accumulate within the saved canvas state, so the twelve 30-degree steps
            // cover a full circle and restore undoes them all.
            canvas.rotate(30f, cx, cy);
            canvas.drawPath(ringPath, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // 角度按 30 度取整，形成逐段跳动的效果
        angle = ((int) animation.getAnimatedValue()) / 30 * 30;
        invalidateSelf();
    }

    @Override
    public void start() {
        // The guard stops a second call from adding the listener twice while the animation is
        // running.
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            // Removing listeners before cancel means no further update or end callbacks reach this
            // drawable.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }
}
