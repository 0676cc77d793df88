/*
 * Base drawable whose one Paint is filled, anti-aliased and light grey by default, for subclasses
 * to draw with. setColor, setAlpha and setColorFilter write straight to that paint.
 */
package app.spinner;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * 使用单一画笔绘制的基础 Drawable
 */
public abstract class BasePaintDrawable extends Drawable {
    public final Paint paint;

    public BasePaintDrawable() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xFFAAAAAA); // 默认淡灰色
    }

    public final void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public final int getOpacity() {
        // Always reports translucent, whatever color or alpha is set.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }
}
