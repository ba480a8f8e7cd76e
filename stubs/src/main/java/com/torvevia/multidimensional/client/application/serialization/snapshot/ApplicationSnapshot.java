// Stand-in for the application snapshot (root of the workspace model) of the multidimensional
// client; WorkspaceSaverImpl writes it as the new workspace XML.
package com.torvevia.multidimensional.client.application.serialization.snapshot;

import com.torvevia.multidimensional.client.application.serialization.snapshot.component.ComponentSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.connection.ConnectionSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.pages.LayoutPaneSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.pages.PageManagerSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.QueryManagerSnapshot;
import java.util.ArrayList;
import java.util.List;

public class ApplicationSnapshot {
    private boolean desktopPaneHidden;
    private String activeSliceMemberIdentifier;
    private final List<ConnectionSnapshot> connectionSnapshots = new ArrayList<ConnectionSnapshot>();
    private final List<QueryManagerSnapshot> queryManagerSnapshots = new ArrayList<QueryManagerSnapshot>();
    private final List<ComponentSnapshot> componentSnapshots = new ArrayList<ComponentSnapshot>();
    private final PageManagerSnapshot pageManagerSnapshot = PageManagerSnapshot.getInstance();
    private final List<LayoutPaneSnapshot> layoutPaneSnapshots = new ArrayList<LayoutPaneSnapshot>();

    public static ApplicationSnapshot getInstance() {
        return new ApplicationSnapshot();
    }

    public List<ConnectionSnapshot> getConnectionSnapshots() {
        return connectionSnapshots;
    }

    public List<QueryManagerSnapshot> getQueryManagerSnapshots() {
        return queryManagerSnapshots;
    }

    public QueryManagerSnapshot getQueryManagerSnapshotById(String id) {
        for (QueryManagerSnapshot snapshot : queryManagerSnapshots) {
            if (snapshot.getId().equals(id)) {
                return snapshot;
            }
        }
        return null;
    }

    public PageManagerSnapshot getPageManagerSnapshot() {
        return pageManagerSnapshot;
    }

    public List<LayoutPaneSnapshot> getLayoutPaneSnapshots() {
        return layoutPaneSnapshots;
    }

    public List<ComponentSnapshot> getComponentSnapshots() {
        return componentSnapshots;
    }

    public void setDesktopPaneHidden(boolean desktopPaneHidden) {
        this.desktopPaneHidden = desktopPaneHidden;
    }

    public String getActiveSliceMemberIdentifier() {
        return activeSliceMemberIdentifier;
    }

    public void setActiveSliceMemberIdentifier(String activeSliceMemberIdentifier) {
        this.activeSliceMemberIdentifier = activeSliceMemberIdentifier;
    }
}
