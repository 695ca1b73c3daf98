/*
 * Drives the geofence screens against the fake server that WatchTestSupport provides. Each UI test
 * binds a watch and seeds data through server.store or post. It then builds an activity with
 * Robolectric, clicks through it, and checks both the views and what the server stored. The
 * helpers share a strict order: await polls until a condition holds, child captures the activity
 * launched by the preceding click into the started array, and back hands that activity's result to
 * its parent. The last two tests call the fence and place routes directly, with no screen
 * involved.
 */
package com.evsaza.provistacare.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.view.View;
import android.widget.TextView;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.customview.CustomDialog;
import com.evsaza.provistacare.ui.device.activity.UpLoadFrequencyActivity;
import com.evsaza.provistacare.ui.home.activity.EditGeoFenceActivity;
import com.evsaza.provistacare.ui.home.activity.GeoFenceActivity;
import com.evsaza.provistacare.ui.home.adapter.GeoFenceAdapter;
import com.evsaza.provistacare.ui.home.model.GeoFenceModel;
import org.robolectric.shadows.ShadowDialog;

import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapView;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.home.activity.EditGeoFenceGoogleActivity;
import com.evsaza.provistacare.ui.home.activity.SearchLocationActivity;
import com.evsaza.provistacare.ui.home.activity.SearchLocationGoogleActivity;
import com.evsaza.provistacare.ui.home.activity.SetGeoFenceRangeActivity;
import com.evsaza.provistacare.ui.home.model.GeoFence4GModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The fence list and setting and editing a fence with a searched place, and the fence and place routes. */
@RunWith(RobolectricTestRunner.class)
public class GeoFenceTest extends WatchTestSupport {

    /**
     * Fails unless the store holds exactly one fence, so a test that saved a duplicate or saved
     * nothing stops here instead of reading the wrong entry; the unchecked cast relies on each
     * stored fence being a string-keyed map.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> onlyFence() {
        assertEquals(1, server.store.bag("fences").size());
        return (Map<String, Object>) server.store.bag("fences").values().iterator().next();
    }

    @Test
    public void addFenceAtASearchedPlaceReturnsTheWatchUploadMode() throws Exception {
        watchBound(2);
        // The setting is seeded before the screen opens, and the same "2,3600" string is expected
        // back unchanged as the uploadMode result extra after saving.
        server.store.devices.get(IMEI).put("DeviceSetting", new HashMap<>(Map.of("WorkMode", "2,3600")));
        SetGeoFenceRangeActivity set = Robolectric.buildActivity(SetGeoFenceRangeActivity.class).setup().get();
        // The centre label is filled asynchronously on start, so the test waits for it first; the
        // label checked after the search then comes from the pick and not from this first load.
        await(() -> "Home".equals(text(set, R.id.tv_centerPoint)));

        // A one-element array lets child record the intent started for a result, which back later
        // needs to deliver the picked place to the parent.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        set.findViewById(R.id.tv_centerPoint).performClick();
        SearchLocationActivity search = child(set, SearchLocationActivity.class, started);
        type(search, R.id.et_addressName, "天安门");
        RecyclerView list = search.findViewById(R.id.rv_recyclerView);
        // Suggestions arrive from the stub place route after typing, so the first row exists only
        // once that reply has been bound.
        await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        back(set, search, started[0]);
        // The label shows the chosen suggestion's name, which differs from the typed keyword.
        assertEquals("天安门广场", text(set, R.id.tv_centerPoint));

        ((SeekBar) set.findViewById(R.id.sb_radius)).setProgress(9);
        // Progress 9 is expected to read as 1000m, and the circle overlay on the map must carry
        // the same radius, so the seek bar has to update both the text and the map.
        assertEquals("1000m", text(set, R.id.tv_radius));
        Circle circle = (Circle) ((MapView) set.findViewById(R.id.bMapView)).getMap().getOverlays().get(0);
        assertEquals(1000, circle.getRadius());
        set.findViewById(R.id.btn_save).performClick();
        // Saving with an empty name only raises this toast and leaves the screen open, which is
        // why the same button is clicked again after a name is typed.
        assertEquals(app.getString(R.string.please_enter_the_fence_name), ShadowToast.getTextOfLatestToast());
        type(set, R.id.et_fenceName, "Square");
        set.findViewById(R.id.btn_save).performClick();
        // The screen finishes only after the server replies to the save, so the result code and
        // extra are read after this wait to avoid a race.
        await(set::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertEquals("2,3600", shadowOf(set).getResultIntent().getStringExtra("uploadMode"));
        Map<String, Object> fence = onlyFence();
        assertEquals("Square", fence.get("name"));
        assertEquals("天安门广场", fence.get("address"));
        assertEquals(1000, fence.get("radius"));
        // The 0.003 tolerance checks only the direction and rough size of the shift from the
        // searched point, not an exact value.
        assertEquals(39.9055 + 0.0077, (double) fence.get("lat"), 0.003); // Baidu's datum
    }

    @Test
    public void editFenceOnGoogleMovesItToAPlaceTheDetailsGive() throws Exception {
        watchBound(3);
        // The fence is added through the route rather than written into the store, so the listed
        // model carries the Id and fields the server itself assigns.
        post("/fence/add", Map.of("token", token, "deviceId", IMEI, "name", "Park", "address", "Park", "lat", 40.78, "lng", -73.96, "radius", 300));
        // The reply map is round-tripped through Gson into GeoFence4GModel to produce the typed
        // bean the edit screen takes as its model_4g extra.
        GeoFence4GModel listed = new Gson().fromJson(new Gson().toJson(post("/fence/getList4G", Map.of("token", token, "deviceId", IMEI,
                "pageIndex", 0, "pageSize", 10))), GeoFence4GModel.class);
        Intent intent = new Intent(app, EditGeoFenceGoogleActivity.class).putExtra("deviceType", "3").putExtra("model_4g", listed.getData().get(0));
        EditGeoFenceGoogleActivity edit = Robolectric.buildActivity(EditGeoFenceGoogleActivity.class, intent).setup().get();
        // The name and radius are pre-filled from the passed model before any user input.
        assertEquals("Park", text(edit, R.id.et_fenceName));
        assertEquals("300m", text(edit, R.id.tv_radius));

        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        edit.findViewById(R.id.tv_centerPoint).performClick();
        SearchLocationGoogleActivity search = child(edit, SearchLocationGoogleActivity.class, started);
        type(search, R.id.et_addressName, "eiffel");
        RecyclerView list = search.findViewById(R.id.rv_recyclerView);
        // Waiting for exactly one row, rather than for any rows, also checks that the stub narrows
        // the suggestions to this keyword.
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // After a pick, the search screen finishes on its own; the test waits for that before
        // handing its result back, because the address and coordinates come from the place details
        // reply.
        await(search::isFinishing);
        back(edit, search, started[0]);
        edit.findViewById(R.id.btn_save).performClick();
        await(edit::isFinishing);
        // Only the centre moves: the name stays Park, and the latitude equals the details value
        // within 1e-9, so no shift is applied on this path.
        Map<String, Object> fence = onlyFence();
        assertEquals("Eiffel Tower, 7e arrondissement, Paris", fence.get("address"));
        assertEquals(48.8584, (double) fence.get("lat"), 1e-9);
        assertEquals("Park", fence.get("name"));
    }

    @Test
    public void fenceListPagesOpensEditsDeletesAndAsksForAFasterUploadAfterAnAdd() throws Exception {
        watchBound(2);
        BindDeviceManager.getInstance().saveMapType(app, "BaiDuMap");
        // Twelve fences against a page size of 10 give a first page of 10 rows and a second page
        // of 2.
        for (int i = 0; i < 12; i++)
            post("/fence/add", Map.of("token", token, "deviceId", IMEI, "name", "F" + i, "address", "A", "lat", 1, "lng", 1, "radius", 100));
        GeoFenceActivity list = Robolectric.buildActivity(GeoFenceActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_recyclerView);
        // Requires exactly 10 items, the first page only, as well as drawn rows, so the later
        // growth to 12 is shown to come from paging.
        await(() -> rows.getChildCount() > 0 && rows.getAdapter().getItemCount() == 10);
        assertEquals("Grandpa Online", text(list, R.id.tv_nickNameAndIsOnline));
        // Scrolling to the last loaded row (index 9) triggers the next page, which brings the
        // count to 10 + 2 = 12.
        rows.scrollToPosition(9);
        await(() -> rows.getAdapter().getItemCount() == 12);

        rows.scrollToPosition(11);
        // A view holder for position 11 exists only after the scroll has laid it out, so it is
        // awaited before use.
        await(() -> rows.findViewHolderForAdapterPosition(11) != null);
        View last = rows.findViewHolderForAdapterPosition(11).itemView;
        assertEquals("F11", ((TextView) last.findViewById(R.id.tv_name)).getText().toString());
        last.performClick();
        // A plain click opens the editor directly, not for a result, with the row's bean as
        // model_2g.
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(EditGeoFenceActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("F11", ((GeoFenceModel.DataBean) edit.getSerializableExtra("model_2g")).getName());
        // A long click asks for confirmation in a CustomDialog; confirming it deletes the fence on
        // the server and removes the row.
        last.performLongClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialogConfirm).performClick();
        GeoFenceAdapter adapter = (GeoFenceAdapter) rows.getAdapter();
        // The test checks both the count and the absence of F11, so removing some other row would
        // fail.
        await(() -> adapter.getItemCount() == 11 && adapter.getData().stream().noneMatch(f -> f.getName().equals("F11")));
        assertEquals(11, server.store.bag("fences").size());
        assertEquals(app.getString(R.string.delete_successful), ShadowToast.getTextOfLatestToast());

        // Adding uses a start for result; the test feeds RESULT_OK with an uploadMode straight
        // back instead of running the screen, and that result makes the list show the reminder
        // dialog.
        list.findViewById(R.id.rl_addGeoFence).performClick();
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(SetGeoFenceRangeActivity.class.getName(), add.intent.getComponent().getClassName());
        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, new Intent().putExtra("uploadMode", "2,3600"));
        await(() -> ShadowDialog.getLatestDialog().isShowing() && app.getString(R.string.upload_mode_reminder)
                .equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialogMessage)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialogConfirm).performClick();
        // Confirming the reminder opens the upload frequency screen.
        assertEquals(UpLoadFrequencyActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fenceListWithoutTheWatchsInfoStillGoesBack() throws Exception {
        watchBound(2);
        // Every request for the watch's info now fails.
        server.route("POST", "/device/getDeviceInfo", q -> { throw new java.io.IOException("no network"); });
        GeoFenceActivity list = Robolectric.buildActivity(GeoFenceActivity.class).setup().get();
        // Waits until the server has handled a request, so the failure has already happened before
        // back is pressed.
        await(server::answered);
        list.findViewById(R.id.rl_back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void fenceRoutesPageCheckAndDelete() throws Exception {
        watchBound(2);
        // A fence with an empty name gets code 12 and is not stored, so the total below counts
        // only the twelve named fences.
        assertEquals(12.0, post("/fence/add", Map.of("token", token, "deviceId", IMEI, "name", "", "lat", 1, "lng", 1, "radius", 100)).get("code"));
        for (int i = 0; i < 12; i++)
            post("/fence/add", Map.of("token", token, "deviceId", IMEI, "name", "F" + i, "lat", 1, "lng", 1, "radius", 100));
        // pageIndex works as a row offset here: with 12 fences, an offset of 10 skips F0 to F9 and
        // returns F10 and F11, while totalCount still reports all 12.
        Map<String, Object> page = post("/fence/getList2G", Map.of("token", token, "deviceId", IMEI, "pageIndex", 10, "pageSize", 10));
        assertEquals(12.0, page.get("totalCount"));
        List<Map<String, Object>> rows = (List<Map<String, Object>>) page.get("data");
        assertEquals(List.of("F10", "F11"), List.of(rows.get(0).get("name"), rows.get(1).get("name")));

        // A token from a different logged-in account gets code 13 on list, delete and edit for
        // this watch.
        String other = logIn("13800000009");
        String id = (String) rows.get(0).get("Id");
        assertEquals(13.0, post("/fence/getList4G", Map.of("token", other, "deviceId", IMEI)).get("code"));
        assertEquals(13.0, post("/fence/delete2G", Map.of("token", other, "id", id)).get("code"));
        assertEquals(13.0, post("/fence/edit", Map.of("token", other, "id", id, "name", "X", "lat", 1, "lng", 1, "radius", 100)).get("code"));
        // Of the owner's two delete calls, exactly one removes the fence, since the total drops
        // from 12 to 11.
        assertEquals(11.0, post("/fence/delete4G", Map.of("token", token, "id", id)).get("code"));
        assertEquals(12.0, post("/fence/delete2G", Map.of("token", token, "id", id)).get("code"));
        assertEquals(11.0, post("/fence/getList2G", Map.of("token", token, "deviceId", IMEI, "pageIndex", 0, "pageSize", 10)).get("totalCount"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void placeSearchesAnswerFromThePlaceList() throws Exception {
        // With a city given, suggestions from that city come first: every Beijing entry precedes
        // the first Paris entry.
        List<Map<String, Object>> sug = (List<Map<String, Object>>) get("/stub/place/suggestion?keyword=a&city=" + "北京").get("all");
        List<Object> cities = new ArrayList<>();
        for (Map<String, Object> m : sug) cities.add(m.get("city"));
        assertEquals("Beijing", cities.get(0));
        assertTrue(cities.indexOf("Paris") > cities.lastIndexOf("Beijing"));
        // With an empty city, the keyword alone still finds the place.
        assertEquals("卢浮宫", ((List<Map<String, Object>>) get("/stub/place/suggestion?keyword=卢浮&city=").get("all")).get(0).get("key"));

        // The autocomplete stub answers only when a key is passed; without one it gives
        // REQUEST_DENIED.
        Map<String, Object> auto = (Map<String, Object>) get("/maps/api/place/autocomplete/json?input=tower&key=K&language=zh-CN").get("all");
        List<Map<String, Object>> predictions = (List<Map<String, Object>>) auto.get("predictions");
        // The predictions come in a fixed order, and the language parameter selects the localised
        // main_text.
        assertEquals(List.of("canton-tower", "eiffel-tower"), List.of(predictions.get(0).get("place_id"), predictions.get(1).get("place_id")));
        assertEquals("广州塔", ((Map<String, Object>) predictions.get(0).get("structured_formatting")).get("main_text"));
        assertEquals("REQUEST_DENIED", ((Map<String, Object>) get("/maps/api/place/autocomplete/json?input=tower").get("all")).get("status"));
        // An unknown place id gives NOT_FOUND and no result object.
        Map<String, Object> none = (Map<String, Object>) get("/maps/api/place/details/json?placeid=nowhere&key=K").get("all");
        assertEquals("NOT_FOUND", none.get("status"));
        assertNull(none.get("result"));
        Map<String, Object> canton = (Map<String, Object>) ((Map<String, Object>) get("/maps/api/place/details/json?placeid=canton-tower&key=K").get("all")).get("result");
        Map<String, Object> at = (Map<String, Object>) ((Map<String, Object>) canton.get("geometry")).get("location");
        // The 0.002 tolerance pins only the sign and rough size of the shift.
        assertEquals(23.1064 - 0.0027, (double) at.get("lat"), 0.002); // GCJ-02 within China
    }
}
