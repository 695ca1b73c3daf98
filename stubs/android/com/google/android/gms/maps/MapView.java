// Stand-in for Google Play services maps (MapView): a FrameLayout that hands its GoogleMap to getMapAsync at once and
// draws the map plainly (a background by map type, circles, lines, markers with their images); a tap clicks a marker or the map.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.Shape;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) { this(context, null); }

    public MapView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    /**
     * The callback runs at once, inside getMapAsync, whereas Google Maps calls it later on the
     * main thread once the map is ready.
     */
    public void getMapAsync(OnMapReadyCallback callback) { callback.onMapReady(map); }

    /**
     * Lifecycle calls do nothing in this stub except onDestroy, which clears the shapes; the real
     * MapView needs them forwarded to run the map.
     */
    public void onCreate(Bundle savedInstanceState) { }

    public void onResume() { }

    public void onPause() { }

    public void onDestroy() { map.clear(); }

    public void onSaveInstanceState(Bundle outState) { }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only a finger lift counts, as a tap; there is no panning or pinch zoom, unlike Google
        // Maps.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            map.tap((int) e.getX(), (int) e.getY());
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(map.getMapType() == GoogleMap.MAP_TYPE_SATELLITE ? Color.rgb(60, 80, 60) : Color.rgb(232, 234, 237));
        Projection p = map.getProjection();
        for (Shape o : map.getShapes()) {
            if (o instanceof Circle) {
                Circle c = (Circle) o;
                Point s = p.toScreenLocation(c.center);
                float r = p.metersToPixels(c.radius);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(c.fillColor);
                canvas.drawCircle(s.x, s.y, r, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(c.strokeWidth);
                paint.setColor(c.strokeColor);
                canvas.drawCircle(s.x, s.y, r, paint);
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
        canvas.rotate(m.rotation, s.x, s.y);
        canvas.translate(s.x - m.anchorU * w, s.y - m.anchorV * h);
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
