// Stand-in for the MDAS page axis type of the multidimensional analysis services client.
package com.torvevia.multidimensional.services.viewspec;

public enum PageAxisType {
    PAGE_AXIS_ROW, PAGE_AXIS_COLUMN
}
