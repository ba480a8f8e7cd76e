// Stand-in for the query component axis type of the multidimensional client SDK; codes 0 to 2 in this order.
package com.torvevia.multidimensional.sdk.framework.query.descriptor;

import com.torvevia.multidimensional.services.AxisType;

public enum QueryComponentAxisType {
    AXIS_ROW(AxisType.AXIS_ROW), AXIS_COLUMN(AxisType.AXIS_COLUMN), AXIS_SLICE(AxisType.AXIS_SLICE);

    private final AxisType axisType;

    QueryComponentAxisType(AxisType axisType) {
        this.axisType = axisType;
    }

    /** @return the axis with the code, or null for an unknown code */
    public static QueryComponentAxisType getEnum(int code) {
        return code >= 0 && code < values().length ? values()[code] : null;
    }

    public AxisType convert() {
        return axisType;
    }
}
