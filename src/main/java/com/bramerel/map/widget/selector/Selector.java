package com.bramerel.map.widget.selector;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bramerel.map.R;
import com.bramerel.map.model.IndoorBuilding;
import com.bramerel.map.model.BramerelMapState;
import com.bramerel.map.model.ShowingIndoorBuilding;
import com.bramerel.map.model.anno.SelectorPositionDef;
import com.bramerel.map.widget.selector.adapters.BuildingAdapter;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The widget that allows user to switch buildings and floors.
 */
public class Selector extends RelativeLayout {

  /**
   * The default margins of selector.
   */
  private final int DEFAULT_MARGINS = 20;
  /**
   * The default margins of building button.
   */
  private final int DEFAULT_BUTTON_MARGINS = 60;

  private Context mContext;

  private BuildingAdapter buildingAdapter;
  private FloorSelector floorSelector;
  /**
   * Copy-on-write keeps iteration stable; replaceBuildingList swaps in a new list instead of
   * changing this one.
   */
  private CopyOnWriteArrayList<IndoorBuilding> centralBuildingList = new CopyOnWriteArrayList<>();
  private ListView buildingListView;
  private ImageButton buildingBtn;
  /**
   * Last ShowingIndoorBuilding per building id, so returning to a building restores the floor it
   * was left on.
   */
  private ConcurrentHashMap<String, ShowingIndoorBuilding> mPreviousShowingBuildingMap = new ConcurrentHashMap<>(
      16);

  /**
   * Whether user want to enable the indoor selector
   */
  private boolean isSelectorEnabled = true;
  /**
   * Whether user want to enable the building selector button.
   */
  private boolean isBuildingSelectorEnabled = true;
  /**
   * Current showing indoor building
   */
  private ShowingIndoorBuilding showingIndoorBuilding;
  /**
   * Bramerel Map status
   */
  private BramerelMapState bramerelMapState;
  /**
   * A cancelled Timer cannot schedule again, so showBuildingListView makes a new one each time.
   */
  private Timer timer;


  // listener
  private SelectorListener selectorListener;
  private OnClickListener buildingBtnClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {

      if (buildingListView.getVisibility() != VISIBLE) {
        showBuildingListView();
      } else {
        hideBuildingListView();
      }
    }
  };
  private AdapterView.OnItemClickListener buildingListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      IndoorBuilding indoorBuilding = (IndoorBuilding) buildingAdapter.getItem(position);
      switchBuilding(indoorBuilding.getBuildingId());
    }
  };
  private int lastFloorSelectorLevel;

  /**
   * The Timer thread only posts a message; the visibility change runs on the thread that built
   * this Selector.
   */
  private Handler hideBuildingListViewHandler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      buildingListView.setVisibility(GONE);
      // Ends the timer's thread once its single task has fired.
      timer.cancel();
      return true;
    }
  });

  /**
   * Construct the indoor building selector.
   *
   * @param context the context.
   */
  public Selector(Context context, BramerelMapState bramerelMapState) {
    super(context);
    this.mContext = context;
    this.bramerelMapState = bramerelMapState;
    // Only inflates the children; bind must be called before any other method, since init binds
    // views and adapters there.
    inflate(getContext(), R.layout.selector_layout, this);
  }

  /**
   * Bind the child views and set up their listeners.
   */
  private void init() {
    buildingBtn = (ImageButton) findViewById(R.id.building_btn);
    floorSelector = (FloorSelector) findViewById(R.id.floor_selector);
    buildingListView = (ListView) findViewById(R.id.building_lv);

    buildingAdapter = new BuildingAdapter(getContext(), bramerelMapState);
    buildingListView.setAdapter(buildingAdapter);
    buildingListView.setDivider(null);

    buildingBtn.setOnClickListener(buildingBtnClickListener);
    buildingListView.setOnItemClickListener(buildingListViewOnItemClickListener);

    floorSelector.addChangingListener(new OnWheelChangedListener() {
      @Override
      public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Wheel changes before any building is shown are ignored.
        if (showingIndoorBuilding == null) {
          return;
        }
        // newValue indexes the building's floor array, so the wheel must list floors in the same
        // order.
        String floorName = showingIndoorBuilding.getIndoorBuilding().getFloorNames()[newValue];
        showingIndoorBuilding.setActiveFloorName(floorName);
        showingIndoorBuilding.setActiveFloorIndex(floorSelector.getCurrentItem());

        if (selectorListener != null) {
          selectorListener.onFloorChanged(oldValue, newValue);
        }

      }
    });
  }

  /**
   * Add the selector to the view group.
   *
   * @param parentView the parent view group.
   */
  public void bind(ViewGroup parentView, SelectorListener listener) {
    this.selectorListener = listener;
    // Order matters: init needs the inflated children, and the selector is added hidden until a
    // building is switched to.
    init();
    addToParentView(parentView);
    //set visibility to gone
    setVisibility(GONE);

  }

  /**
   * To get the floor selector in the indoor selector.
   *
   * @return the {@link FloorSelector}
   */
  public FloorSelector getFloorSelector() {
    return floorSelector;
  }

  /**
   * Replace the central building list and it will notify the changes.
   *
   * @param indoorBuildings new central building collection.
   */
  public void replaceBuildingList(Collection<IndoorBuilding> indoorBuildings) {
    // The listener hears about the change before the list and adapter are replaced; the collection
    // is then copied, so later edits by the caller are not seen.
    notifyOnCentralBuildingCollectionChange(indoorBuildings);
    centralBuildingList = new CopyOnWriteArrayList<>(indoorBuildings);
    buildingAdapter.replaceAll(indoorBuildings);
    buildingAdapter.notifyDataSetChanged();
  }

  /**
   * Replace the floor list and it will notify the changes.
   *
   * @param floorNames new floor list.
   */
  public void replaceFloorList(List<String> floorNames) {
    floorSelector.replaceFloorList(floorNames);
  }

  /**
   * Switch the indoor selector to the target building and it will notify the changes.
   *
   * @param buildingId switch to the target building id.
   */
  public void switchBuilding(String buildingId) {
    // With no current building and no central list yet, only the id is stored in the map state; no
    // listener is called and nothing is shown.
    if (bramerelMapState.getIndoorBuildingId() == null && centralBuildingList.size() == 0) {
      //use the default
      bramerelMapState.indoorBuildingId(buildingId);
      return;
    }
    // The same id as the current one is a no-op with no notification.
    if (bramerelMapState.getIndoorBuildingId() != null && bramerelMapState.getIndoorBuildingId().equals(buildingId)) {
      return;
    }

    // An id missing from the central list resolves to null, which clears the shown building.
    switchBuilding(getBuildingInfoById(buildingId));
  }

  /**
   * Switch the indoor selector to the target building and it will notify the changes.
   *
   * @param indoorBuilding switch to the target building.
   */
  public void switchBuilding(IndoorBuilding indoorBuilding) {

    // Fires before the same-building check, so the listener can hear a switch that then changes
    // nothing.
    notifyOnBuildingChange(indoorBuilding);

    // Null clears the building, its id and its floor from the map state and hides the selector.
    if (indoorBuilding == null) {
      bramerelMapState.indoorBuilding(null);
      bramerelMapState.indoorBuildingId(null);
      bramerelMapState.floor(null);
      setVisibility(GONE);
      showingIndoorBuilding = null;
      return;
    }
    if (showingIndoorBuilding != null && showingIndoorBuilding.getIndoorBuilding().getBuildingId() != null
        && showingIndoorBuilding.getIndoorBuilding().getBuildingId().equals(indoorBuilding.getBuildingId())) {
      // If it is the same building, just return.
      return;
    }

    // The map below stores this same object, so later floor changes are remembered for this
    // building too.
    showingIndoorBuilding = new ShowingIndoorBuilding(indoorBuilding);

    bramerelMapState.indoorBuildingId(indoorBuilding.getBuildingId());
    bramerelMapState.indoorBuilding(indoorBuilding);

    //refresh central building list
    buildingAdapter.notifyDataSetChanged();

    //initialize floor selector
    String[] floorNames = indoorBuilding.getFloorNames();
    // Must come before switchFloor, which looks names up in this list.
    replaceFloorList(Arrays.asList(floorNames));

    // If the activeFloorName of last for same buildingId has been set, use it. Otherwise set the ground floor.
    lastFloorSelectorLevel = floorSelector.getCurrentItem();

    // Floor priority: the last active floor for this building, else the floor already in the map
    // state, else the ground floor.
    ShowingIndoorBuilding tempShowingIndoorBuilding = indoorBuilding.getBuildingId() == null ? null
        : mPreviousShowingBuildingMap.get(indoorBuilding.getBuildingId());
    if (tempShowingIndoorBuilding != null) {
      switchFloor(tempShowingIndoorBuilding.getActiveFloorName());
    } else {
      if (bramerelMapState.getFloor() != null) {
        switchFloor(bramerelMapState.getFloor());
      } else {
        switchFloor(indoorBuilding.getGroundFloor());
      }
    }
    if (indoorBuilding.getBuildingId() != null) {
      mPreviousShowingBuildingMap.put(indoorBuilding.getBuildingId(), showingIndoorBuilding);
    }

    // Shown only if the user has not disabled the selector; the building list then opens and hides
    // itself after 5 s.
    if (isSelectorEnabled) {
      setVisibility(VISIBLE);
    }
    if (getVisibility() != GONE) {
      showBuildingListView();
    }

  }


  /**
   * Switch to target floor by its index in the floor list.
   *
   * @param floorLevel the index of the floor in the indoor building.
   */
  public void switchFloor(int floorLevel) {
    // Needs a shown building and a valid index into its floor array, or this throws.
    switchFloor(showingIndoorBuilding.getIndoorBuilding().getFloorNames()[floorLevel]);
  }

  /**
   * Switch to target floor with floor number string.
   *
   * @param floorName a pre-defined floor name of indoor building.
   */
  public void switchFloor(String floorName) {

    // Without a shown building, only the map state floor below is updated.
    if (floorSelector != null && showingIndoorBuilding != null) {
      lastFloorSelectorLevel = floorSelector.getCurrentItem();
      floorSelector.switchFloor(floorName);
      showingIndoorBuilding.setActiveFloorName(floorName);
      showingIndoorBuilding.setActiveFloorIndex(floorSelector.getCurrentItem());
      // a moved wheel notifies through its own listener; notify here only if the selected item stayed the same.
      if (lastFloorSelectorLevel == floorSelector.getCurrentItem()) {
        notifyOnFloorChange(lastFloorSelectorLevel, floorSelector.getCurrentItem());
      }
    }
    // Set even for a name not in the floor list, while the wheel stays where it was.
    bramerelMapState.floor(floorName);
  }

  /**
   * Opens the building list view and automatically closes it in 5s.
   */
  public void showBuildingListView() {

    // Nothing opens while the selector or the building button is hidden.
    if (getVisibility() == GONE || buildingBtn.getVisibility() == GONE) {
      return;
    }

    buildingListView.setVisibility(VISIBLE);

    TimerTask timerTask = new TimerTask() {

      @Override
      public void run() {
        hideBuildingListViewHandler.sendEmptyMessage(0);
      }
    };

    if (timer != null) {
      timer.cancel();
    }
    hideBuildingListViewHandler.removeMessages(0);
    timer = new Timer();
    // Hides the list 5 * 1000 = 5000 ms after it opens.
    timer.schedule(timerTask, 5 * 1000);

  }

  /**
   * Closes the building list view.
   */
  public void hideBuildingListView() {
    // Drops the pending auto-hide so it does not fire after a manual close.
    if (timer != null) {
      timer.cancel();
    }
    buildingListView.setVisibility(GONE);
  }

  /**
   * Notify to the listener if buildingId changed.
   */
  private void notifyOnBuildingChange(IndoorBuilding indoorBuilding) {
    if (selectorListener != null) {
      selectorListener.onBuildingChanged(indoorBuilding);
    }
  }

  /**
   * Notify to the listener about floor change.
   */
  private void notifyOnFloorChange(int oldValue, int newValue) {
    if (selectorListener != null) {
      selectorListener.onFloorChanged(oldValue, newValue);
    }
  }

  private void notifyOnCentralBuildingCollectionChange(Collection<IndoorBuilding> indoorBuildings) {
    if (selectorListener != null) {
      selectorListener.onCentralBuildingCollectionChange(indoorBuildings);
    }
  }

  /**
   * Set whether enable the building selector button.
   *
   * @param enable whether enable the building selector button.
   */
  public void setBuildingSelectorEnable(boolean enable) {
    isBuildingSelectorEnabled = enable;
    if (enable) {
      buildingBtn.setVisibility(VISIBLE);
    } else {
      buildingBtn.setVisibility(GONE);
      // Disabling also closes an open list, since without the button it could not be toggled
      // closed.
      if (buildingListView.getVisibility() == VISIBLE) {
        buildingListView.setVisibility(GONE);
      }
    }
  }

  /**
   * Get the building information by building id.
   *
   * @param buildingId the target building id.
   */
  private IndoorBuilding getBuildingInfoById(String buildingId) {
    // Linear scan where the first match wins; a building without an id never matches.
    for (IndoorBuilding indoorBuilding : centralBuildingList) {
      if (buildingId != null && buildingId.equals(indoorBuilding.getBuildingId())) {
        return indoorBuilding;
      }
    }
    return null;
  }

  /**
   * Add to parent view, save the indoor selector into MapView.
   *
   * @param parentView the MapView.
   */
  private void addToParentView(ViewGroup parentView) {
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Default placement is the same as position 101: left and vertically centred.
    layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    // Pixel margins: 20 on the left, top and right and 60 at the bottom.
    layoutParams.setMargins(DEFAULT_MARGINS, DEFAULT_MARGINS, DEFAULT_MARGINS,
        DEFAULT_BUTTON_MARGINS);
    parentView.addView(this, layoutParams);
  }

  /**
   * Set the visibility of Indoor Selector.
   *
   * @param visible whether enable the indoor selector.
   */
  public void setVisibility(boolean visible) {
    // The user's choice is recorded first, so a later switchBuilding respects it.
    if (visible) {
      this.isSelectorEnabled = true;
      //before you set visible, you should check if there is any model for rendering
      if (showingIndoorBuilding != null && getVisibility() != VISIBLE) {
        // The int overload inherited from View, not this boolean method.
        this.setVisibility(VISIBLE);
      }
    } else {
      this.isSelectorEnabled = false;
      if (getVisibility() != GONE) {
        this.setVisibility(GONE);
      }
    }

  }

  /**
   * Set the position to the selector.
   *
   * @param position the position code, one of 101 to 106.
   */
  public void setPosition(@SelectorPositionDef int position) {
    // Fresh params each call, with the same margins as addToParentView.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.setMargins(DEFAULT_MARGINS, DEFAULT_MARGINS, DEFAULT_MARGINS,
        DEFAULT_BUTTON_MARGINS);

    // 101, 103 and 105 put the sub views on the left and 102, 104 and 106 on the right, with
    // centre, bottom or top gravity; any other value changes nothing.
    switch (position) {
      case 101:
        setSubViewToLeft();
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        setLayoutParams(layoutParams);
        break;
      case 102:
        setSubViewToRight();
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        setLayoutParams(layoutParams);
        break;
      case 103:
        setSubViewToLeft();
        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        setLayoutParams(layoutParams);
        break;
      case 104:
        setSubViewToRight();
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        setLayoutParams(layoutParams);
        break;
      case 105:
        setSubViewToLeft();
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        setLayoutParams(layoutParams);
        break;
      case 106:
        setSubViewToRight();
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        setLayoutParams(layoutParams);
        break;
      default:
        break;
    }
  }

  /**
   * Set the layout of sub views to the left of screen.
   */
  private void setSubViewToLeft() {
    // Item gravity follows the chosen side; notifyDataSetChanged redraws existing rows with it.
    buildingAdapter.setGravity(Gravity.LEFT);
    buildingAdapter.notifyDataSetChanged();

    //move buildingListView to the right of building btn
    RelativeLayout.LayoutParams buildingListViewLayoutParams = (LayoutParams) buildingListView
        .getLayoutParams();
    // The opposite rule is removed first, so LEFT_OF and RIGHT_OF never apply together.
    buildingListViewLayoutParams.removeRule(LEFT_OF);
    buildingListViewLayoutParams.addRule(RIGHT_OF, R.id.building_btn);
    buildingListView.setLayoutParams(buildingListViewLayoutParams);
    //move buildingBtn to the most left
    RelativeLayout.LayoutParams buildingBtnLayoutParams = (LayoutParams) buildingBtn
        .getLayoutParams();
    buildingBtnLayoutParams.removeRule(ALIGN_PARENT_RIGHT);
    // -1 is RelativeLayout.TRUE for rules that take no anchor view.
    buildingBtnLayoutParams.addRule(ALIGN_PARENT_LEFT, -1);
    buildingBtn.setLayoutParams(buildingBtnLayoutParams);

    RelativeLayout.LayoutParams floorSelectorLayoutParams = (LayoutParams) floorSelector.getLayoutParams();
    floorSelectorLayoutParams.removeRule(ALIGN_PARENT_RIGHT);
    floorSelectorLayoutParams.addRule(ALIGN_PARENT_LEFT, -1);
    floorSelector.setLayoutParams(floorSelectorLayoutParams);
  }

  /**
   * Set the layout of sub views to the right of screen.
   */
  private void setSubViewToRight() {
    // Mirror of setSubViewToLeft; every rule it adds is removed here.
    buildingAdapter.setGravity(Gravity.RIGHT);
    buildingAdapter.notifyDataSetChanged();

    //move buildingListView to the left of building btn
    RelativeLayout.LayoutParams buildingListViewLayoutParams = (LayoutParams) buildingListView
        .getLayoutParams();
    buildingListViewLayoutParams.removeRule(RIGHT_OF);
    buildingListViewLayoutParams.addRule(LEFT_OF, R.id.building_btn);
    buildingListView.setLayoutParams(buildingListViewLayoutParams);
    //move buildingBtn to the most right
    RelativeLayout.LayoutParams buildingBtnLayoutParams = (LayoutParams) buildingBtn
        .getLayoutParams();
    buildingBtnLayoutParams.removeRule(ALIGN_PARENT_LEFT);
    buildingBtnLayoutParams.addRule(ALIGN_PARENT_RIGHT, -1);
    buildingBtn.setLayoutParams(buildingBtnLayoutParams);

    RelativeLayout.LayoutParams floorSelectorLayoutParams = (LayoutParams) floorSelector.getLayoutParams();
    floorSelectorLayoutParams.removeRule(ALIGN_PARENT_LEFT);
    floorSelectorLayoutParams.addRule(ALIGN_PARENT_RIGHT, -1);
    floorSelector.setLayoutParams(floorSelectorLayoutParams);
  }

}
