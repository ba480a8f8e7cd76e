// Stand-in for the MDAS cube parameter cursor of the multidimensional analysis services client.
package com.torvevia.multidimensional.services.client;

import com.torvevia.multidimensional.services.CubeParameterMetaData;
import java.util.List;

public class CubeParameters {
    private final List<CubeParameterMetaData> parameters;
    private int position;

    CubeParameters(List<CubeParameterMetaData> parameters) {
        this.parameters = parameters;
    }

    public boolean hasNext() {
        return position < parameters.size();
    }

    public CubeParameterMetaData next() {
        return parameters.get(position++);
    }

    public void reset() {
        position = 0;
    }
}
