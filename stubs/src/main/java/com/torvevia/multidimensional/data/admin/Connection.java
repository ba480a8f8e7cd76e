// Stand-in for the ODA connection of the multidimensional services SDK: opens the in-memory cube
// (see data.metadata.Cube) when the specification names its catalog and cube.
package com.torvevia.multidimensional.data.admin;

import com.torvevia.multidimensional.data.metadata.Cube;

public class Connection {
    private final ConnectionSpecification specification;
    private Cube source;

    Connection(ConnectionSpecification specification) {
        this.specification = specification;
    }

    public void open() throws ConnectionException {
        if (specification.server == null || specification.server.isEmpty()) {
            throw new ConnectionException("No server given");
        }
        source = Cube.read(specification);
    }

    /** The cube named by the specification, or null when the database holds no such cube. */
    public Cube getCube() {
        if (source == null) {
            throw new IllegalStateException("The connection is not open");
        }
        boolean found = source.getCatalog().equals(specification.catalog) && source.getName().equals(specification.cube);
        return found ? source : null;
    }

    public void close() {
        source = null;
    }
}
