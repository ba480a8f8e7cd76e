/*
 * Holds four padding values and turns them into an Insets object that subclasses apply to each
 * component they lay out. The class does not use these values for its own border or layout. The
 * constructors and the two shorter setPadding overloads all pass through the four-value setter, so
 * only that method writes the fields.
 */
package com.torvevia.generic.container.admin.ui.helpers;

import java.awt.Insets;

import javax.swing.JPanel;

public class PaddedGridLayoutedPanel extends JPanel {
    private int _topPadding = 0;

    private int _leftPadding = 0;

    private int _bottomPadding = 0;

    private int _rightPadding = 0;

    public PaddedGridLayoutedPanel() {
    }

    public PaddedGridLayoutedPanel(int topBottom) {
        setPadding(topBottom);
    }

    public PaddedGridLayoutedPanel(int topBottom, int leftRight) {
        setPadding(topBottom, leftRight);
    }

    /**
     * Arguments arrive as top, bottom, left, right, but the setter takes top, left, bottom, right,
     * so they are passed by name in the setter's order.
     */
    public PaddedGridLayoutedPanel(int top, int bottom, int left, int right) {
        setPadding(top, left, bottom, right);
    }

    public void setPadding(int top, int left, int bottom, int right) {
        _topPadding    = top;
        _leftPadding   = left;
        _bottomPadding = bottom;
        _rightPadding  = right;
    }

    public void setPadding(int topBottom, int leftRight) {
        setPadding(topBottom, leftRight, topBottom, leftRight);
    }

    public void setPadding(int halo) {
        setPadding(halo, halo);
    }

    /**
     * Builds a new Insets from the current padding on every call, so a later setPadding affects
     * only callers that ask again.
     */
    protected Insets makeInsets() {
        return new Insets(_topPadding,    // top,
                _leftPadding,   // left,
                _bottomPadding, // bottom,
                _rightPadding); // right
    }
}
