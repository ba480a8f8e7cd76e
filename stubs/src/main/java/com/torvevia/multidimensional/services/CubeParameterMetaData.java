// Stand-in for the MDAS cube parameter of the multidimensional analysis services client.
package com.torvevia.multidimensional.services;

public class CubeParameterMetaData {
    private final boolean required;
    private final String[] defaultValues;

    public CubeParameterMetaData(boolean required, String[] defaultValues) {
        this.required = required;
        this.defaultValues = defaultValues;
    }

    public boolean isRequired() {
        return required;
    }

    public String[] getDefaultValues() {
        return defaultValues;
    }
}
