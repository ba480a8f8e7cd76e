// Stand-in for the crosstab snapshot of the multidimensional client workspace model.
package com.torvevia.multidimensional.client.application.serialization.snapshot.component.crosstab;

import com.torvevia.multidimensional.client.application.serialization.snapshot.component.ComponentSnapshot;
import java.util.ArrayList;
import java.util.List;

public class CrosstabSnapshot extends ComponentSnapshot {
    private boolean textWrapped;
    private String displayNullsAs;
    private String columnWidth;
    private String rowHeight;
    private int leftPaneWidth;
    private boolean displayFormattedCellValues;
    private final ResizeManagerSnapshot resizeManagerSnapshot = new ResizeManagerSnapshot();
    private final List<LinkSnapshot> linkSnapshots = new ArrayList<LinkSnapshot>();

    public static CrosstabSnapshot getInstance() {
        return new CrosstabSnapshot();
    }

    public void setTextWrapped(boolean textWrapped) {
        this.textWrapped = textWrapped;
    }

    public void setDisplayNullsAs(String displayNullsAs) {
        this.displayNullsAs = displayNullsAs;
    }

    public void setColumnWidth(String columnWidth) {
        this.columnWidth = columnWidth;
    }

    public void setRowHeight(String rowHeight) {
        this.rowHeight = rowHeight;
    }

    public void setLeftPaneWidth(int leftPaneWidth) {
        this.leftPaneWidth = leftPaneWidth;
    }

    public void setDisplayFormattedCellValues(boolean displayFormattedCellValues) {
        this.displayFormattedCellValues = displayFormattedCellValues;
    }

    public ResizeManagerSnapshot getResizeManagerSnapshot() {
        return resizeManagerSnapshot;
    }

    public List<LinkSnapshot> getLinkSnapshots() {
        return linkSnapshots;
    }
}
