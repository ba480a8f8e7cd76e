// Stand-in for the calculation snapshot base of the multidimensional client workspace model.
package com.torvevia.multidimensional.client.application.serialization.snapshot.query.calculation;

import com.torvevia.multidimensional.sdk.framework.query.calculation.CalculationTypeEnum;

public abstract class CalculationSnapshot {
    private CalculationTypeEnum type;
    private String uniqueName;
    private String hierarchyUniqueName;
    private String caption;

    public CalculationTypeEnum getType() {
        return type;
    }

    public void setType(CalculationTypeEnum type) {
        this.type = type;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public String getHierarchyUniqueName() {
        return hierarchyUniqueName;
    }

    public void setHierarchyUniqueName(String hierarchyUniqueName) {
        this.hierarchyUniqueName = hierarchyUniqueName;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
