// Stand-in for the MDAS cube of the multidimensional analysis services client, over the in-memory
// cube (see data.metadata.Cube); its parameters come from the data file's "parameter" lines.
package com.torvevia.multidimensional.services.client;

import com.torvevia.multidimensional.services.CubeParameterMetaData;
import com.torvevia.multidimensional.services.QueryDescriptor;
import java.util.ArrayList;
import java.util.List;

public class Cube {
    private final com.torvevia.multidimensional.data.metadata.Cube source;
    private final List<Query> queries = new ArrayList<Query>();

    Cube(com.torvevia.multidimensional.data.metadata.Cube source) {
        this.source = source;
    }

    public Query createQuery(QueryDescriptor descriptor) {
        if (source.isClosed()) {
            throw new IllegalStateException("The cube is closed");
        }
        Query query = new Query(source);
        queries.add(query);
        return query;
    }

    public CubeParameters getParameters() {
        List<CubeParameterMetaData> parameters = new ArrayList<CubeParameterMetaData>();
        for (String[] definition : source.getParameterDefinitions()) {
            String[] defaults = definition.length > 3 && !definition[3].isEmpty() ? definition[3].split(",") : new String[0];
            parameters.add(new CubeParameterMetaData(Boolean.parseBoolean(definition[2]), defaults));
        }
        return new CubeParameters(parameters);
    }

    public void close() {
        for (Query query : queries) {
            query.close();
        }
        source.close();
    }
}
