package com.torvevia.sdk.monitoring.boeiiop;

import com.torvevia.sdk.monitoring.exception.MonitoringLogger;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;
import java.util.Properties;

import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorProvider;
import javax.management.remote.JMXServiceURL;

/**
 * Monitoring SDK JMX connector client provider
 *
 * Reads the jmx.boeiiop.bcm.dir system property.
 */
public class ClientProvider implements JMXConnectorProvider {
    public JMXConnector newJMXConnector(JMXServiceURL serviceURL, Map<String, ?> environment) throws IOException {
        
        /*
         * If jmx.boeiiop.bcm.dir has been defined, every file found in that
         * folder is added to the system class path.
         */
        Properties props = System.getProperties();

        String bcmDir = props.getProperty("jmx.boeiiop.bcm.dir");
        if (bcmDir != null) {
            URLClassLoader sysLoader = (URLClassLoader) ClassLoader.getSystemClassLoader();
            Class<URLClassLoader> sysClass = URLClassLoader.class;
    
            File folder = new File(bcmDir);
            // Only regular files directly in the folder are added, and subfolders are not
            // searched. Each file stays on the system class path for the rest of the JVM's life,
            // so repeated connects add it again.
            for (File file: folder.listFiles()) {
                if (file.isFile()) {
                    URL url = file.toURI().toURL();
                    try {
                        // addURL is protected on URLClassLoader, so it is reached through
                        // reflection and made accessible before the call.
                        Method method = sysClass.getDeclaredMethod("addURL", URL.class);
                        method.setAccessible(true);
                        method.invoke(sysLoader, url);
                    } catch (Exception e) {
                        // A failure on any file stops the loop and aborts connector creation with
                        // an unchecked exception. Files added before it stay on the class path.
                        MonitoringLogger.error("[" + this.getClass().getName() + ":newJMXConnector] loading jars failed: " + e.getMessage());
                        throw new RuntimeException(e.getMessage(), e.getCause());
                    }
                }
            }
        }
        
        /*
         * Instantiate the actual JMX connector internal implementation
         */
        JMXConnector jmxc = new BOEJMXConnector(serviceURL, environment);
        
        return jmxc;
    }
}
