// Stand-in for the MDAS dynamic calculation descriptor of the multidimensional analysis services client.
package com.torvevia.multidimensional.services;

public class DynamicCalculationDescriptor {
    public enum DynamicCalculationType {
        RANK, NORMALIZE_GROUP_RESULT, NORMALIZE_OVERALL_RESULT
    }

    private final String caption;
    private final String measureId;
    private final DynamicCalculationType type;

    public DynamicCalculationDescriptor(String caption, String measureId, DynamicCalculationType type) {
        this.caption = caption;
        this.measureId = measureId;
        this.type = type;
    }

    public String getCaption() {
        return caption;
    }

    public String getMeasureId() {
        return measureId;
    }

    public DynamicCalculationType getType() {
        return type;
    }
}
