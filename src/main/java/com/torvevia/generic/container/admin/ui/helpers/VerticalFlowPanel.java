/*
 * Stacks components top to bottom in a single GridBagLayout column, one row per added component.
 * Each component's insets come from the inherited padding as it stands when that component is
 * added. Components stretch across the full width, and those added with expandVertically, such as
 * spacers, also take extra height.
 */
package com.torvevia.generic.container.admin.ui.helpers;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

public class VerticalFlowPanel extends PaddedGridLayoutedPanel {
    private int _currentRow = 0;

    private GridBagLayout _gridBag = new GridBagLayout();

    public VerticalFlowPanel() {
        super();
        setLayout(_gridBag);
    }

    public void addComponent(Component c, boolean expandVertically) {
        double weightY = 0D;
        int fill = GridBagConstraints.HORIZONTAL;
        if (expandVertically) {
            weightY = 1D;
            fill = GridBagConstraints.BOTH;
        }
        // The counter is incremented before use, so the first component goes in row 1, the next in
        // row 2, and so on.
        _currentRow++;
        GridBagConstraints constraints = new GridBagConstraints(1, _currentRow,
                                                                1, 1, 1D, weightY, GridBagConstraints.NORTH, fill,
                                                                makeInsets(), 0, 0);
        _gridBag.setConstraints(c, constraints);
        super.add(c);
    }

    public void addComponent(Component c) {
        this.addComponent(c, false);
    }

    /**
     * Routes the single-argument add through addComponent, so plain add calls also get a row and
     * constraints.
     */
    public Component add(Component c) {
        this.addComponent(c, false);
        return c;
    }

    /**
     * An empty panel with weighty 1 takes the leftover height, which keeps the components added
     * earlier at the top.
     */
    public void addSpacer() {
        addComponent(new JPanel(), true);
    }

}
