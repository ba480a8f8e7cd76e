// Stand-in for the ODA connection manager of the multidimensional services SDK: the OLAP provider
// drivers are not rebuilt; each known driver opens the in-memory cube (see data.metadata.Cube).
package com.torvevia.multidimensional.data.admin;

import com.torvevia.multidimensional.data.core.ConfigurationException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class ConnectionManager {
    private static final List<String> DRIVERS = Arrays.asList("MSOLAP.3", "MSOLAP.4", "ESSBASE", "EA.7.5", "EA.10.0",
            "EPMMDX.4", "EPMMDX.5", "BPCMDX.4", "BPCMDX.5");

    private ConnectionManager() {
    }

    /** @throws ConfigurationException for a null or unknown technical driver name */
    public static Driver getDriver(String technicalName, Locale locale) throws ConfigurationException {
        if (!DRIVERS.contains(technicalName)) {
            throw new ConfigurationException("No ODA driver named " + technicalName);
        }
        return new Driver(technicalName);
    }

    public static Connection createConnection(ConnectionSpecification specification) {
        return new Connection(specification);
    }

    public static final class Driver {
        private final String technicalName;

        private Driver(String technicalName) {
            this.technicalName = technicalName;
        }

        public ConnectionSpecification createConnectionSpecification() {
            return new ConnectionSpecification(technicalName);
        }
    }
}
