// Stand-in for the Baidu map SDK (MapView): a FrameLayout that holds its BaiduMap and draws it plainly (a background by map type,
// circles, lines, markers with their images); children: scale label, logo, small zoom buttons at the bottom right, as the
// SDK places them. A tap clicks a marker or the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) { this(context, null); }

    public MapView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        TextView scale = new TextView(context);
        scale.setText("Scale");
        addView(scale, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM));
        addView(new ImageView(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        LinearLayout zoom = new LinearLayout(context);
        zoom.setOrientation(LinearLayout.VERTICAL);
        int size = Math.round(36 * context.getResources().getDisplayMetrics().density);
        for (final int step : new int[]{1, -1}) {
            Button b = new Button(context);
            b.setPadding(0, 0, 0, 0);
            b.setText(step > 0 ? "+" : "-");
            b.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) { map.setMapStatus(new MapStatusUpdate(null, map.getMapStatus().zoom + step)); }
            });
            zoom.addView(b, new LinearLayout.LayoutParams(size, size));
        }
        addView(zoom, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
    }

    public BaiduMap getMap() { return map; }

    public void showScaleControl(boolean show) { getChildAt(0).setVisibility(show ? VISIBLE : GONE); }

    public void showZoomControls(boolean show) { getChildAt(2).setVisibility(show ? VISIBLE : GONE); }

    /**
     * Does nothing in this stub, whereas the SDK's MapView resumes its map rendering here.
     */
    public void onResume() { }

    /**
     * Empty in this stub, whereas the SDK's MapView pauses map rendering here.
     */
    public void onPause() { }

    /**
     * Only clears the overlays, whereas the SDK's MapView releases the whole map here.
     */
    public void onDestroy() { map.clear(); }

    /**
     * Saves nothing in this stub, unlike the SDK, which stores the map's state in the bundle.
     */
    public void onSaveInstanceState(Bundle outState) { }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP) {
            map.tap((int) e.getX(), (int) e.getY());
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paints one flat colour per map type, where the SDK draws map tiles.
        canvas.drawColor(map.getMapType() == BaiduMap.MAP_TYPE_SATELLITE ? Color.rgb(60, 80, 60) : Color.rgb(235, 232, 225));
        Projection p = map.getProjection();
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Circle) {
                Circle c = (Circle) o;
                Point s = p.toScreenLocation(c.center);
                float r = p.metersToEquatorPixels(c.radius);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(c.fillColor);
                canvas.drawCircle(s.x, s.y, r, paint);
                if (c.stroke != null) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(c.stroke.strokeWidth);
                    paint.setColor(c.stroke.color);
                    canvas.drawCircle(s.x, s.y, r, paint);
                }
            } else if (o instanceof Polyline) {
                Polyline l = (Polyline) o;
                paint.setStrokeWidth(l.width);
                paint.setColor(l.color);
                for (int i = 1; i < l.points.size(); i++) {
                    Point a = p.toScreenLocation(l.points.get(i - 1)), b = p.toScreenLocation(l.points.get(i));
                    canvas.drawLine(a.x, a.y, b.x, b.y, paint);
                }
            } else if (o instanceof Marker) {
                drawMarker(canvas, (Marker) o, p.toScreenLocation(((Marker) o).position));
            }
        }
    }

    private void drawMarker(Canvas canvas, Marker m, Point s) {
        Drawable d = null;
        if (m.icon != null && m.icon.bitmap != null) d = new BitmapDrawable(getResources(), m.icon.bitmap);
        else if (m.icon != null) try { d = getContext().getDrawable(m.icon.resId); } catch (RuntimeException ignored) { }
        int w = d == null || d.getIntrinsicWidth() <= 0 ? 24 : d.getIntrinsicWidth(), h = d == null || d.getIntrinsicHeight() <= 0 ? 24 : d.getIntrinsicHeight();
        int save = canvas.save();
        canvas.rotate(-m.rotate, s.x, s.y);
        canvas.translate(s.x - m.anchorX * w, s.y - m.anchorY * h);
        if (d != null) {
            d.setBounds(0, 0, w, h);
            d.draw(canvas);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(w / 2f, h / 2f, w / 2f, paint);
        }
        canvas.restoreToCount(save);
    }
}
