// Stand-in for the MDAS value sort descriptor of the multidimensional analysis services client.
package com.torvevia.multidimensional.services;

public class SortByValueBaseOnMeasure {
    private final MemberDescriptor[] members;
    private final AxisType axis;
    private final String measureId;
    private final boolean ascending;
    private final boolean breakHierarchy;

    public SortByValueBaseOnMeasure(MemberDescriptor[] members, AxisType axis, String measureId, boolean ascending,
            boolean breakHierarchy) {
        this.members = members;
        this.axis = axis;
        this.measureId = measureId;
        this.ascending = ascending;
        this.breakHierarchy = breakHierarchy;
    }

    public MemberDescriptor[] getMembers() {
        return members;
    }

    public AxisType getAxis() {
        return axis;
    }

    public String getMeasureId() {
        return measureId;
    }

    public boolean isAscending() {
        return ascending;
    }

    public boolean isBreakHierarchy() {
        return breakHierarchy;
    }
}
