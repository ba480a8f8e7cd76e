// Stand-in for the ODA sort direction of the multidimensional services SDK.
package com.torvevia.multidimensional.data.query;

public enum SortDirection {
    ASCENDING, DESCENDING
}
