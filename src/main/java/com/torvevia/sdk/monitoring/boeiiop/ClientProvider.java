package com.torvevia.sdk.monitoring.boeiiop;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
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
         * folder is put on a class loader over the context class loader, which
         * becomes the context class loader of the connecting thread (since Java 9
         * the system class loader takes no more files).
         */
        Properties props = System.getProperties();

        String bcmDir = props.getProperty("jmx.boeiiop.bcm.dir");
        if (bcmDir != null) {
            ArrayList<URL> urls = new ArrayList<URL>();
            File folder = new File(bcmDir);
            // Only regular files directly in the folder are added, and subfolders are not
            // searched.
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file: files) {
                    if (file.isFile()) {
                        urls.add(file.toURI().toURL());
                    }
                }
            }
            Thread thread = Thread.currentThread();
            thread.setContextClassLoader(new URLClassLoader(urls.toArray(new URL[0]), thread.getContextClassLoader()));
        }
        
        /*
         * Instantiate the actual JMX connector internal implementation
         */
        return new BOEJMXConnector(serviceURL, environment);
    }
}
