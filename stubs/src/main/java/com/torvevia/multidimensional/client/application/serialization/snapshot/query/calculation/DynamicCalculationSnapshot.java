// Stand-in for the dynamic calculation snapshot of the multidimensional client workspace model.
package com.torvevia.multidimensional.client.application.serialization.snapshot.query.calculation;

import com.torvevia.multidimensional.sdk.framework.query.calculation.DynamicCalculationOperator;

public class DynamicCalculationSnapshot extends CalculationSnapshot {
    private String measureMemberUniqueName;
    private DynamicCalculationOperator operatorType;
    private String siblingMemberCaption;
    private String siblingMemberUniqueName;

    public static DynamicCalculationSnapshot getInstance() {
        return new DynamicCalculationSnapshot();
    }

    public void setMeasureMemberUniqueName(String measureMemberUniqueName) {
        this.measureMemberUniqueName = measureMemberUniqueName;
    }

    public void setOperatorType(DynamicCalculationOperator operatorType) {
        this.operatorType = operatorType;
    }

    public void setSiblingMemberCaption(String siblingMemberCaption) {
        this.siblingMemberCaption = siblingMemberCaption;
    }

    public void setSiblingMemberUniqueName(String siblingMemberUniqueName) {
        this.siblingMemberUniqueName = siblingMemberUniqueName;
    }
}
