/*
 * Tests the external tab's groups and devices by posting data straight to the server from
 * WatchTestSupport, then opening ExternalFragment in a bare FragmentActivity. Tests drive its
 * popups and dialogs, then check what the tab shows, what BindDeviceManager saved and what the
 * server lists for PHONE. logInFirst logs PHONE in before each test. closeTab tears down the host
 * activity afterwards, if one was opened.
 */
package com.evsaza.provistacare.ui.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.CustomDialog;
import com.evsaza.provistacare.ui.external.activity.BiolandBloodGlucoseMeterActivity;
import com.evsaza.provistacare.ui.external.fragment.ExternalFragment;
import com.evsaza.provistacare.ui.home.WatchTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The external tab: groups and devices against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ExternalFragmentTest extends WatchTestSupport {
    /**
     * Kept so closeTab can destroy the host. It stays null in a test that never calls openTab.
     */
    private ActivityController<FragmentActivity> host;
    private ExternalFragment fragment;

    @Before
    public void logInFirst() throws Exception {
        logIn(PHONE);
    }

    @After
    public void closeTab() {
        // Runs pause, stop and destroy in lifecycle order, so the fragment's teardown runs before
        // the next test starts.
        if (host != null) host.pause().stop().destroy();
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String path) {
        try {
            // Sends only the userId and returns the data list. Exceptions are wrapped so this can
            // be called inside await lambdas.
            return (List<Map<String, Object>>) post(path, Map.of("userId", PHONE)).get("data");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void openTab() {
        // setup() runs create, start and resume, so the host is resumed before the fragment is
        // added.
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = ExternalFragment.newInstance();
        // commitNow attaches the fragment at once, so getView() works right after openTab returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private String title() {
        return ((TextView) fragment.getView().findViewById(R.id.tv_groupName)).getText().toString();
    }

    private static View row(RecyclerView rv, int position) {
        // Lays the list out at 1080x1920 so that view holders exist.
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out,
        // and itemView would then throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private RecyclerView devices() {
        return fragment.getView().findViewById(R.id.rv_recyclerView);
    }

    private View popup() {
        // Returns whichever popup window opened last, so callers fetch it again after each click
        // that opens a new one.
        PopupWindow w = shadowOf(app).getLatestPopupWindow();
        return w.getContentView();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void showsTheSavedGroupAndTheDevices() throws Exception {
        post("/external/addGroup", Map.of("userId", PHONE, "groupName", "Grandma"));
        post("/external/addGroup", Map.of("userId", PHONE, "groupName", "Grandpa"));
        post("/external/addExternal", Map.of("userId", PHONE, "name", "Glucose", "type", 9));
        // Saving Grandpa locally makes the tab open on that group. Without this, the next test
        // shows the first group added, Grandma.
        BindDeviceManager.getInstance().saveGroupName(app, "Grandpa");
        openTab();
        await(() -> "Grandpa".equals(title()) && devices().getAdapter() != null && devices().getAdapter().getItemCount() == 1);
        // The device stored with type 9 and name Glucose is listed under the localised
        // glucose-meter name, not under its stored name.
        assertEquals(app.getString(R.string.bioland_BloodGlucoseMeter), ((TextView) row(devices(), 0).findViewById(R.id.tv_externalName)).getText().toString());
    }

    @Test
    public void choosingAGroupSavesItAndShowsIt() throws Exception {
        post("/external/addGroup", Map.of("userId", PHONE, "groupName", "Grandma"));
        post("/external/addGroup", Map.of("userId", PHONE, "groupName", "Grandpa"));
        openTab();
        await(() -> "Grandma".equals(title()));
        fragment.getView().findViewById(R.id.ll_chooseGroup).performClick();
        RecyclerView groups = popup().findViewById(R.id.rv_recyclerView);
        await(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2);
        // Choosing the second row, Grandpa, both changes the title and saves the group name
        // through BindDeviceManager.
        row(groups, 1).findViewById(R.id.rl_group).performClick();
        await(() -> "Grandpa".equals(title()));
        assertEquals("Grandpa", BindDeviceManager.getInstance().getGroupName(app));
    }

    @Test
    public void deletingAGroupAfterConfirming() throws Exception {
        post("/external/addGroup", Map.of("userId", PHONE, "groupName", "Grandma"));
        openTab();
        await(() -> "Grandma".equals(title()));
        fragment.getView().findViewById(R.id.ll_chooseGroup).performClick();
        RecyclerView groups = popup().findViewById(R.id.rv_recyclerView);
        await(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 1);
        row(groups, 0).findViewById(R.id.rl_deleteGroup).performClick();
        // Deleting a group first asks for confirmation in a CustomDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialogConfirm).performClick();
        // When no group is left, the title becomes an empty string.
        await(() -> list("/external/getGroup").isEmpty() && "".equals(title()));
        assertEquals(app.getString(R.string.delete_group_successfully), toast());
    }

    @Test
    public void addingAGroupSelectsItAndRefusesADuplicate() throws Exception {
        openTab();
        await(() -> ShadowToast.shownToastCount() >= 0 && fragment.getView() != null);
        fragment.getView().findViewById(R.id.rl_addGroup).performClick();
        View window = popup();
        ((EditText) window.findViewById(R.id.et_changeUserName)).setText("Grandma");
        window.findViewById(R.id.tv_confirm).performClick();
        // A newly added group becomes the selected one, and the server lists exactly one group.
        await(() -> "Grandma".equals(title()));
        assertEquals(1, list("/external/getGroup").size());
        fragment.getView().findViewById(R.id.rl_addGroup).performClick();
        View again = popup();
        ((EditText) again.findViewById(R.id.et_changeUserName)).setText("Grandma");
        // Adding the same name a second time is refused with the already-exists toast.
        again.findViewById(R.id.tv_confirm).performClick();
        await(() -> app.getString(R.string.the_group_already_exists).equals(toast()));
    }

    @Test
    public void addingDevicesOfEachKind() throws Exception {
        post("/external/addGroup", Map.of("userId", PHONE, "groupName", "Grandma"));
        openTab();
        await(() -> "Grandma".equals(title()));
        fragment.getView().findViewById(R.id.btn_addDevice).performClick();
        // The glucose entry adds a device at once, with no name prompt. It is stored with type 9
        // and the localised name.
        popup().findViewById(R.id.tv_biolandBloodGlucoseMeter).performClick();
        await(() -> list("/external/getExternal").size() == 1);
        // Numbers in the reply come back as doubles, so type 9 compares as 9.0.
        assertEquals(9.0, list("/external/getExternal").get(0).get("type"));
        assertEquals(app.getString(R.string.bioland_BloodGlucoseMeter), list("/external/getExternal").get(0).get("name"));
        await(() -> devices().getAdapter() != null && devices().getAdapter().getItemCount() == 1);
        fragment.getView().findViewById(R.id.btn_addDevice).performClick();
        // The medicine-kit entry opens a second popup that asks for a name. The device is stored
        // with type 7.
        popup().findViewById(R.id.tv_medicalKit).performClick();
        View name = popup();
        ((EditText) name.findViewById(R.id.et_setName)).setText("Kitchen");
        name.findViewById(R.id.tv_confirm).performClick();
        await(() -> list("/external/getExternal").size() == 2);
        assertEquals(7.0, list("/external/getExternal").get(1).get("type"));
        fragment.getView().findViewById(R.id.btn_addDevice).performClick();
        popup().findViewById(R.id.tv_medicalKit).performClick();
        View same = popup();
        ((EditText) same.findViewById(R.id.et_setName)).setText("Kitchen");
        same.findViewById(R.id.tv_confirm).performClick();
        // A second kit with the same name is refused with the pillbox-name toast.
        await(() -> app.getString(R.string.the_name_of_the_pillbox_cannot_be_repeated).equals(toast()));
    }

    @Test
    public void longPressDeletesADevice() throws Exception {
        post("/external/addGroup", Map.of("userId", PHONE, "groupName", "Grandma"));
        post("/external/addExternal", Map.of("userId", PHONE, "name", "Thermo", "type", 0));
        openTab();
        await(() -> devices().getAdapter() != null && devices().getAdapter().getItemCount() == 1);
        // A long press on a device row opens the confirmation dialog. Confirming it deletes the
        // device on the server and shows a toast.
        row(devices(), 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialogConfirm).performClick();
        await(() -> list("/external/getExternal").isEmpty());
        await(() -> app.getString(R.string.delete_device_successfully).equals(toast()));
    }

    @Test
    public void tappingAMeterOpensItsPageForTheGroup() throws Exception {
        post("/external/addGroup", Map.of("userId", PHONE, "groupName", "Grandma"));
        post("/external/addExternal", Map.of("userId", PHONE, "name", "Glucose", "type", 9));
        // The group id is read from the server so it can be compared with the extra the tab puts
        // on the intent.
        String groupId = (String) list("/external/getGroup").get(0).get("id");
        openTab();
        await(() -> "Grandma".equals(title()) && devices().getAdapter() != null && devices().getAdapter().getItemCount() == 1);
        row(devices(), 0).performClick();
        // getNextStartedActivity removes the intent from the queue, unlike peek.
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(BiolandBloodGlucoseMeterActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(groupId, started.getStringExtra("id"));
        assertEquals("Grandma", started.getStringExtra("groupName"));
    }
}
