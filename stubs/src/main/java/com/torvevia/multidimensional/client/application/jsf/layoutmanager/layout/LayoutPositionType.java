// Stand-in for the layout zone positions of the multidimensional client.
package com.torvevia.multidimensional.client.application.jsf.layoutmanager.layout;

public enum LayoutPositionType {
    N, NE, NW, E, C, W, S, SE, SW
}
