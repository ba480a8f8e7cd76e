// Stand-in for the crosstab document link parameter snapshot of the multidimensional client workspace model.
package com.torvevia.multidimensional.client.application.serialization.snapshot.component.crosstab;

public class LinkParameterSnapshot {
    private String name;
    private String prompt;
    private String type;
    private String fillType;
    private String value;
    private String defaultValue;

    public static LinkParameterSnapshot getInstance() {
        return new LinkParameterSnapshot();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFillType(String fillType) {
        this.fillType = fillType;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
