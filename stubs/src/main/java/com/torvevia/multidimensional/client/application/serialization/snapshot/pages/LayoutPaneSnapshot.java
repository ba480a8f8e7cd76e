// Stand-in for the layout pane snapshot of the multidimensional client workspace model.
package com.torvevia.multidimensional.client.application.serialization.snapshot.pages;

public class LayoutPaneSnapshot {
    private boolean layoutSet;
    private final LayoutSnapshot layoutSnapshot = new LayoutSnapshot();

    public static LayoutPaneSnapshot getInstance() {
        return new LayoutPaneSnapshot();
    }

    public void setLayoutSet(boolean layoutSet) {
        this.layoutSet = layoutSet;
    }

    public boolean isLayoutSet() {
        return layoutSet;
    }

    public LayoutSnapshot getLayoutSnapshot() {
        return layoutSnapshot;
    }
}
