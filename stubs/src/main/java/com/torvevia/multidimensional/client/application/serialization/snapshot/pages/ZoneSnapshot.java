// Stand-in for the layout zone snapshot of the multidimensional client workspace model.
package com.torvevia.multidimensional.client.application.serialization.snapshot.pages;

import com.torvevia.multidimensional.client.application.jsf.layoutmanager.layout.LayoutPositionType;
import com.torvevia.multidimensional.client.application.serialization.snapshot.component.ComponentSnapshot;

public class ZoneSnapshot {
    private LayoutPositionType positionType;
    private ComponentSnapshot componentSnapshot;

    public static ZoneSnapshot getInstance() {
        return new ZoneSnapshot();
    }

    public void setPositionType(LayoutPositionType positionType) {
        this.positionType = positionType;
    }

    public void setComponentSnapshot(ComponentSnapshot componentSnapshot) {
        this.componentSnapshot = componentSnapshot;
    }
}
