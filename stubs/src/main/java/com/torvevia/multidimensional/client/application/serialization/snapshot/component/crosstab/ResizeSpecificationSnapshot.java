// Stand-in for the crosstab resize specification snapshot of the multidimensional client workspace model.
package com.torvevia.multidimensional.client.application.serialization.snapshot.component.crosstab;

public class ResizeSpecificationSnapshot {
    private String name;
    private String size;

    public static ResizeSpecificationSnapshot getInstance() {
        return new ResizeSpecificationSnapshot();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
