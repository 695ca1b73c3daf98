// Stand-in for ParticleView (me.wangyuwei.particleview): startAnim plays a plain 1.5 s animation (a line of dots
// filling in) and then calls the listener's onAnimationEnd on the main thread.
package me.wangyuwei.particleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class ParticleView extends View {
    private static final long DURATION = 1500;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ParticleAnimListener listener;
    private long start = -1;

    public ParticleView(Context context) { this(context, null); }

    public ParticleView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    /**
     * Layout attributes are ignored here, while the library reads its texts and colours from them
     * and animates particles into text; this always draws white dots.
     */
    public ParticleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(Color.WHITE);
    }

    public void setOnParticleAnimListener(ParticleAnimListener listener) { this.listener = listener; }

    public void startAnim() {
        start = SystemClock.uptimeMillis();
        invalidate();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() { if (listener != null) listener.onAnimationEnd(); }
        }, DURATION);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (start < 0) return;
        float done = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) DURATION);
        for (int i = 0; i < 20 * done; i++) canvas.drawCircle(getWidth() * (i + 0.5f) / 20, getHeight() / 2f, 4f, paint);
        if (done < 1) postInvalidateOnAnimation();
    }

    public interface ParticleAnimListener {
        void onAnimationEnd();
    }
}
