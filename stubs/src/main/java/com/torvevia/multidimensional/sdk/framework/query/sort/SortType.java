// Stand-in for the sort type of the multidimensional client SDK.
package com.torvevia.multidimensional.sdk.framework.query.sort;

public enum SortType {
    SORT_BY_VALUE
}
