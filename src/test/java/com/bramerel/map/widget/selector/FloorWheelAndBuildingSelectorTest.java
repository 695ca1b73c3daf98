/*
 * Builds each selector inside a real activity layout so it is measured, then drives it through
 * public calls and dispatched touch and click events. Every listener callback is appended to
 * events as text. Each test can therefore assert the exact order of changes, and also that some
 * calls produce none.
 */
package com.bramerel.map.widget.selector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bramerel.map.R;
import com.bramerel.map.model.BramerelMapState;
import com.bramerel.map.model.IndoorBuilding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloorWheelAndBuildingSelectorTest {

    private final List<String> events = new ArrayList<>();

    /**
     * Floor names run from the top floor down, so index 0 is the highest. ground names the floor a
     * building opens on when no earlier floor applies, which is G at index 3 for building b.
     */
    private static IndoorBuilding building(String id, String ground, String... floorsTopDown) {
        IndoorBuilding b = new IndoorBuilding();
        b.setBuildingId(id);
        b.setBuildingName("Building " + id);
        b.setFloorNames(floorsTopDown);
        b.setGroundFloor(ground);
        return b;
    }

    private static void touch(View view, int action, float y) {
        // One pointer at x 20 and the given y, with down time and event time both set to now.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 20, y, 0));
    }

    /** The floor wheel: floors by name, a tap on a row, a drag that settles on the nearest row, a shorter list. */
    @Test
    public void floorWheelSelectsByNameTapAndScroll() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloorSelector wheel = new FloorSelector(activity);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(wheel, new FrameLayout.LayoutParams(120, FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(frame);
        shadowOf(Looper.getMainLooper()).idle();
        wheel.addChangingListener((w, oldValue, newValue) -> events.add(oldValue + "->" + newValue));

        wheel.replaceFloorList(Arrays.asList("3", "2", "1", "G", "B1"));
        wheel.switchFloor("1");
        // Floor 1 is at index 2, so the first switch fires 0->2. Floor 9 is not in the list and
        // leaves both the index and events alone.
        wheel.switchFloor("9");
        assertEquals(2, wheel.getCurrentItem());
        assertEquals(Arrays.asList("0->2"), events);

        shadowOf(Looper.getMainLooper()).idle();
        // The test takes a row as one fifth of the wheel's height and the middle as the current
        // row, so a tap one row below the middle selects index 3.
        int row = wheel.getHeight() / 5;
        float middle = wheel.getHeight() / 2f;
        touch(wheel, MotionEvent.ACTION_DOWN, middle + row);
        touch(wheel, MotionEvent.ACTION_UP, middle + row);
        assertEquals(3, wheel.getCurrentItem());

        // a drag down by 1.6 rows passes one row and settles on the next
        touch(wheel, MotionEvent.ACTION_DOWN, middle);
        touch(wheel, MotionEvent.ACTION_MOVE, middle + row / 2f);
        touch(wheel, MotionEvent.ACTION_MOVE, middle + 1.6f * row);
        // While the finger is still down, one whole row has been crossed, so the index is 3 - 1 =
        // 2 and 3->2 is already reported.
        assertEquals(2, wheel.getCurrentItem());
        touch(wheel, MotionEvent.ACTION_UP, middle + 1.6f * row);
        // On release the leftover 0.6 of a row is more than half, so the wheel settles one row
        // further, at 3 - 2 = 1, reporting 2->1.
        assertEquals(1, wheel.getCurrentItem());
        // and does not go past the first floor
        touch(wheel, MotionEvent.ACTION_DOWN, middle);
        touch(wheel, MotionEvent.ACTION_MOVE, middle + row / 2f);
        touch(wheel, MotionEvent.ACTION_MOVE, middle + 4 * row);
        touch(wheel, MotionEvent.ACTION_UP, middle + 4 * row);
        // Four rows down from index 1 would reach -3; the wheel stops at 0 and reports the move as
        // a single 1->0.
        assertEquals(0, wheel.getCurrentItem());
        assertEquals(Arrays.asList("0->2", "2->3", "3->2", "2->1", "1->0"), events);

        // a shorter list moves the wheel to its last floor without a change event
        wheel.switchFloor("B1");
        wheel.replaceFloorList(Arrays.asList("1", "G"));
        assertEquals(1, wheel.getCurrentItem());
        // B1 is index 4, which gives 0->4. The two-floor list cannot hold index 4, so the wheel
        // lands on 1 and events stays at six entries.
        assertEquals("1->0 0->4", events.get(4) + " " + events.get(5));
        assertEquals(6, events.size());

        FloorSelector.FloorAdapter adapter = new FloorSelector.FloorAdapter(activity, new String[]{"2", "1"});
        assertEquals("1", ((TextView) adapter.getItem(1, null, frame).findViewById(R.id.city_name)).getText().toString());
        // Index 2 is one past the end of the two names, so the adapter returns null instead of a
        // row.
        assertEquals(null, adapter.getItem(2, null, frame));
        assertEquals("", ((TextView) adapter.getEmptyItem(null, frame).findViewById(R.id.city_name)).getText().toString());
    }

    /** The building selector: the list of buildings, a switch to a building picks its floor, the button and the rows. */
    @Test
    public void buildingSelectorSwitchesBuildingsAndRemembersFloors() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout map = new FrameLayout(activity);
        activity.setContentView(map);
        BramerelMapState state = new BramerelMapState();
        Selector selector = new Selector(activity, state);
        selector.bind(map, new SelectorListener() {
            @Override
            public void onBuildingChanged(IndoorBuilding indoorBuilding) {
                events.add("building " + (indoorBuilding == null ? null : indoorBuilding.getBuildingId()));
            }

            @Override
            public void onFloorChanged(int oldValue, int newValue) {
                events.add("floor " + oldValue + "->" + newValue);
            }

            @Override
            public void onCentralBuildingCollectionChange(Collection<IndoorBuilding> buildings) {
                events.add("buildings " + buildings.size());
            }
        });
        ListView list = selector.findViewById(R.id.building_lv);
        View button = selector.findViewById(R.id.building_btn);
        IndoorBuilding a = building("a", "G", "2", "1", "G");
        IndoorBuilding b = building("b", "G", "3", "2", "1", "G", "B1");
        assertEquals(View.GONE, selector.getVisibility());

        // before any building is known only the id is kept
        selector.switchBuilding("b");
        assertEquals("b", state.getIndoorBuildingId());
        selector.switchBuilding((IndoorBuilding) null);
        selector.replaceBuildingList(Arrays.asList(a, b));
        selector.switchBuilding(b);
        // The id-only switch fired nothing. The null switch reports building null and the new list
        // reports its size. Switching to b reports b, then a floor move from 0 to 3, where b's
        // ground floor G sits.
        assertEquals(Arrays.asList("building null", "buildings 2", "building b", "floor 0->3"), events);
        assertEquals("G", state.getFloor());
        assertEquals(View.VISIBLE, selector.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        // Each click of the building button flips the list between GONE and VISIBLE.
        button.performClick();
        assertEquals(View.GONE, list.getVisibility());
        button.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        // the row of the shown building is highlighted
        assertEquals(activity.getResources().getColor(android.R.color.white),
                ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.building_name_tv)).getCurrentTextColor());

        // a row switches building: the floor shown so far is kept where the building has it
        events.clear();
        list.performItemClick(null, 0, 0);
        // Row 0 is a. G, the floor shown so far, is index 2 in a, and the floor callback still
        // fires as 2->2 although the index does not change.
        assertEquals(Arrays.asList("building a", "floor 2->2"), events);
        assertEquals(a, state.getIndoorBuilding());
        // Leaves a on floor 2, index 0, which the later return to a restores.
        selector.switchFloor("2");
        assertEquals("2", state.getFloor());
        // each building comes back on the floor it was left on
        events.clear();
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 0, 0);
        // b comes back on G at index 3 and a on floor 2 at index 0. The old value 2 in the last
        // event equals the last index of a's three floors.
        assertEquals(Arrays.asList("building b", "floor 0->3", "building a", "floor 2->0"), events);
        assertEquals("2", state.getFloor());

        selector.switchBuilding((IndoorBuilding) null);
        assertEquals(View.GONE, selector.getVisibility());
        // A null building hides the whole selector and clears the stored id.
        assertEquals(null, state.getIndoorBuildingId());
        // The last call only has to run on a hidden selector without throwing.
        selector.hideBuildingListView();
    }
}
