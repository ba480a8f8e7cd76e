// Stand-in for the MDAS session of the multidimensional analysis services client.
package com.torvevia.multidimensional.services.client;

import com.torvevia.multidimensional.services.AuthenticationException;
import com.torvevia.multidimensional.services.AuthenticationType;
import com.torvevia.multidimensional.services.ConnectionDescriptor;
import com.torvevia.multidimensional.services.ConnectionException;
import java.util.ArrayList;
import java.util.List;

public class Session {
    private final List<Cube> cubes = new ArrayList<Cube>();
    private boolean closed;

    Session() {
    }

    /**
     * Opens the in-memory cube when the descriptor's CUBE and catalog (CATALOG, or the property
     * that CATALOGPROPERTYNAME names), where given, are its own.
     */
    public Cube openCube(ConnectionDescriptor descriptor, AuthenticationType authenticationType)
            throws ConnectionException, AuthenticationException {
        if (closed) {
            throw new ConnectionException("The session is closed");
        }
        if (authenticationType == null) {
            throw new AuthenticationException("No authentication type given");
        }
        com.torvevia.multidimensional.data.metadata.Cube source = com.torvevia.multidimensional.data.metadata.Cube.read(null);
        String catalogProperty = (String) descriptor.getProperty("CATALOGPROPERTYNAME");
        String catalog = (String) descriptor.getProperty(
                catalogProperty == null || catalogProperty.isEmpty() ? "CATALOG" : catalogProperty);
        String cubeName = (String) descriptor.getProperty("CUBE");
        if ((catalog != null && !catalog.equals(source.getCatalog())) || (cubeName != null && !cubeName.equals(source.getName()))) {
            throw new ConnectionException("No cube " + cubeName + " in catalog " + catalog);
        }
        Cube cube = new Cube(source);
        cubes.add(cube);
        return cube;
    }

    public void close() {
        closed = true;
        for (Cube cube : cubes) {
            cube.close();
        }
    }
}
