// Stand-in for the MDAS query axis type of the multidimensional analysis services client.
package com.torvevia.multidimensional.services;

public enum AxisType {
    AXIS_ROW, AXIS_COLUMN, AXIS_SLICE
}
