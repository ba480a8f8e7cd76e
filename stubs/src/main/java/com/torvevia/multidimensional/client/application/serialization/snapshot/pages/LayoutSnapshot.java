// Stand-in for the layout snapshot of the multidimensional client workspace model.
package com.torvevia.multidimensional.client.application.serialization.snapshot.pages;

import com.torvevia.multidimensional.client.application.jsf.layoutmanager.layout.LayoutPositionType;
import java.util.ArrayList;
import java.util.List;

public class LayoutSnapshot {
    private String layoutZoneTypeName;
    private boolean zoomedIn;
    private LayoutPositionType zoomedPosition;
    private final List<ZoneSnapshot> zoneSnapshots = new ArrayList<ZoneSnapshot>();

    public void setLayoutZoneTypeName(String layoutZoneTypeName) {
        this.layoutZoneTypeName = layoutZoneTypeName;
    }

    public void setZoomedIn(boolean zoomedIn) {
        this.zoomedIn = zoomedIn;
    }

    public void setZoomedPosition(LayoutPositionType zoomedPosition) {
        this.zoomedPosition = zoomedPosition;
    }

    public List<ZoneSnapshot> getZoneSnapshots() {
        return zoneSnapshots;
    }
}
