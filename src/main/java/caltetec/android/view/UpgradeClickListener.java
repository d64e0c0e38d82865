package caltetec.android.view;

import android.view.View;

final class UpgradeClickListener implements View.OnClickListener {
  private EmpireBuildingView.BuildingAdapter owner;
  private FarmBuildingView farm;
  private int index;

  UpgradeClickListener (EmpireBuildingView.BuildingAdapter adapter, int index) {
    this.owner = adapter;
    this.index = index;
    return;
  }

  UpgradeClickListener (FarmBuildingView farm) {
    this.farm = farm;
  }

  @Override
  public final void onClick (View view) {
    if (this.farm != null) {
      // The view id indexes the farm slots. currentIndex changes even when the slot is refused,
      // and only a slot with no upgrade time left raises event 25.
      this.farm.currentIndex = view.getId();
      if (this.farm.buildingData[this.farm.currentIndex].upgradeTime <= 0) {
        this.farm.selectedSlot = this.farm.currentIndex;
        this.farm.selectedData = this.farm.buildingData[this.farm.currentIndex];
        this.farm.sendEvent(25);
      }
      return;
    }
    // The selection is stored before handleAction(12) so the handler sees it. The index is fixed
    // when the listener is created.
    this.owner.view.selectedBuilding = this.owner.view.buildings[this.index];
    this.owner.view.sendEvent(12);
    return;
  }
} // end of final class UpgradeClickListener
