package com.bramerel.map.widget.selector;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.bramerel.map.widget.selector.adapters.WheelViewAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A vertical wheel of items: visibleItems rows, the middle one is the current item. Dragging scrolls the items (the
 * current item follows the row under the middle), releasing settles on the nearest item, and tapping a row tells the
 * clicking listeners which item it shows. Every change of the current item is told to the changing listeners.
 */
public class WheelView extends View {

  /** Row height before any item has been measured, in dp. */
  private static final int DEFAULT_ITEM_HEIGHT = 36;

  private int currentItem = 0;
  private int visibleItems = 5;
  private int itemHeight = 0;
  /** How far, in pixels, the rows are dragged down from where the current item sits in the middle. */
  private int scrollingOffset;
  private boolean isScrollingPerformed;
  private float downY;
  private float lastTouchY;
  private final int touchSlop;

  private WheelViewAdapter viewAdapter;
  /** Rows from firstItem on: the visible items and one more at each end, empty rows past the ends of the list. */
  private LinearLayout itemsLayout;
  private int firstItem;

  private Drawable centerDrawable;
  private GradientDrawable topShadow;
  private GradientDrawable bottomShadow;

  private final List<OnWheelChangedListener> changingListeners = new CopyOnWriteArrayList<>();
  private final List<OnWheelClickedListener> clickingListeners = new CopyOnWriteArrayList<>();
  private final List<OnWheelScrollListener> scrollingListeners = new CopyOnWriteArrayList<>();

  private final DataSetObserver dataObserver = new DataSetObserver() {
    @Override
    public void onChanged() {
      invalidateWheel();
    }

    @Override
    public void onInvalidated() {
      invalidateWheel();
    }
  };

  public WheelView(Context context) {
    this(context, null);
  }

  public WheelView(Context context, AttributeSet attrs) {
    super(context, attrs);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    itemsLayout = new LinearLayout(context);
    itemsLayout.setOrientation(LinearLayout.VERTICAL);
  }

  public void setVisibleItems(int count) {
    visibleItems = count;
    invalidateWheel();
  }

  public void setWheelBackground(int resource) {
    setBackgroundResource(resource);
  }

  /** The drawable laid over the middle row, marking the current item. */
  public void setWheelForeground(int resource) {
    centerDrawable = getContext().getResources().getDrawable(resource, getContext().getTheme());
    invalidate();
  }

  /** Top and bottom shadows fading from start at the edge through middle to end towards the middle row. */
  public void setShadowColor(int start, int middle, int end) {
    topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{start, middle, end});
    bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{start, middle, end});
    invalidate();
  }

  public void setViewAdapter(WheelViewAdapter viewAdapter) {
    if (this.viewAdapter != null) {
      this.viewAdapter.unregisterDataSetObserver(dataObserver);
    }
    this.viewAdapter = viewAdapter;
    if (viewAdapter != null) {
      viewAdapter.registerDataSetObserver(dataObserver);
    }
    invalidateWheel();
  }

  public void addChangingListener(OnWheelChangedListener listener) {
    changingListeners.add(listener);
  }

  public void addClickingListener(OnWheelClickedListener listener) {
    clickingListeners.add(listener);
  }

  public void addScrollingListener(OnWheelScrollListener listener) {
    scrollingListeners.add(listener);
  }

  public int getCurrentItem() {
    return currentItem;
  }

  public void setCurrentItem(int index) {
    setCurrentItem(index, false);
  }

  /**
   * Makes the item current; an index outside the list is ignored. The wheel jumps there, animated or not.
   */
  public void setCurrentItem(int index, boolean animated) {
    if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
      return;
    }
    scrollingOffset = 0;
    select(index);
  }

  private void select(int index) {
    if (index == currentItem) {
      invalidate();
      return;
    }
    int old = currentItem;
    currentItem = index;
    rebuildItems();
    invalidate();
    for (OnWheelChangedListener listener : changingListeners) {
      listener.onChanged(this, old, currentItem);
    }
  }

  /** The adapter's items were replaced: a current item past the new end moves to the last one, unannounced. */
  private void invalidateWheel() {
    int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    if (currentItem >= count) {
      currentItem = Math.max(0, count - 1);
    }
    scrollingOffset = 0;
    rebuildItems();
    requestLayout();
    invalidate();
  }

  private void rebuildItems() {
    itemsLayout.removeAllViews();
    if (viewAdapter == null) {
      return;
    }
    int half = visibleItems / 2 + 1;
    firstItem = currentItem - half;
    for (int i = firstItem; i <= currentItem + half; i++) {
      View item = i >= 0 && i < viewAdapter.getItemsCount()
          ? viewAdapter.getItem(i, null, itemsLayout) : viewAdapter.getEmptyItem(null, itemsLayout);
      if (item != null) {
        itemsLayout.addView(item);
      }
    }
    int width = getWidth() - getPaddingLeft() - getPaddingRight();
    itemsLayout.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
  }

  private int getItemHeight() {
    if (itemHeight == 0 && itemsLayout.getChildCount() > 0) {
      itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
    }
    if (itemHeight > 0) {
      return itemHeight;
    }
    return (int) (DEFAULT_ITEM_HEIGHT * getResources().getDisplayMetrics().density);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    int width = resolveSize(Math.max(itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(),
        getSuggestedMinimumWidth()), widthMeasureSpec);
    int height = resolveSize(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
    setMeasuredDimension(width, height);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    rebuildItems();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int rowHeight = getItemHeight();
    int middleTop = (getHeight() - rowHeight) / 2;
    canvas.save();
    canvas.translate(getPaddingLeft(), middleTop + scrollingOffset - (currentItem - firstItem) * rowHeight);
    itemsLayout.draw(canvas);
    canvas.restore();
    if (centerDrawable != null) {
      centerDrawable.setBounds(0, middleTop, getWidth(), middleTop + rowHeight);
      centerDrawable.draw(canvas);
    }
    if (topShadow != null) {
      topShadow.setBounds(0, 0, getWidth(), middleTop);
      topShadow.draw(canvas);
      bottomShadow.setBounds(0, middleTop + rowHeight, getWidth(), getHeight());
      bottomShadow.draw(canvas);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
      return false;
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downY = lastTouchY = event.getY();
        if (getParent() != null) {
          getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
      case MotionEvent.ACTION_MOVE:
        if (!isScrollingPerformed && Math.abs(event.getY() - downY) > touchSlop) {
          isScrollingPerformed = true;
          for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
          }
        }
        if (isScrollingPerformed) {
          int delta = Math.round(event.getY() - lastTouchY);
          lastTouchY += delta;
          doScroll(delta);
        }
        return true;
      case MotionEvent.ACTION_UP:
        if (isScrollingPerformed) {
          finishScrolling();
        } else {
          int item = currentItem + Math.round((event.getY() - getHeight() / 2f) / getItemHeight());
          if (item >= 0 && item < viewAdapter.getItemsCount()) {
            for (OnWheelClickedListener listener : clickingListeners) {
              listener.onItemClicked(this, item);
            }
          }
        }
        return true;
      case MotionEvent.ACTION_CANCEL:
        if (isScrollingPerformed) {
          finishScrolling();
        }
        return true;
      default:
        return true;
    }
  }

  /**
   * Moves the rows by delta pixels (down is positive). Each whole row passed makes the item above (or below) current;
   * the wheel does not move past its first or last item.
   */
  private void doScroll(int delta) {
    int rowHeight = getItemHeight();
    scrollingOffset += delta;
    int target = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, currentItem - scrollingOffset / rowHeight));
    scrollingOffset -= (currentItem - target) * rowHeight;
    if ((target == 0 && scrollingOffset > 0) || (target == viewAdapter.getItemsCount() - 1 && scrollingOffset < 0)) {
      scrollingOffset = 0;
    }
    select(target);
  }

  /** Settles on the nearest item: one more row is passed when the rows were dragged more than half a row. */
  private void finishScrolling() {
    int rowHeight = getItemHeight();
    if (Math.abs(scrollingOffset) > rowHeight / 2) {
      doScroll(scrollingOffset > 0 ? rowHeight - scrollingOffset : -rowHeight - scrollingOffset);
    }
    scrollingOffset = 0;
    isScrollingPerformed = false;
    invalidate();
    for (OnWheelScrollListener listener : scrollingListeners) {
      listener.onScrollingFinished(this);
    }
  }
}
