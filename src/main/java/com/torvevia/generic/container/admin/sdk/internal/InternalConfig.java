/*
 * Loads the monitoring service CUID and the list of managed service descriptions once, from a
 * properties file on the classpath, when the class is initialized. The single eager instance holds
 * both values, and callers read them through getters. If the file is missing, the default CUID and
 * an empty collection are kept. Any error during loading is printed and leaves whatever was parsed
 * before it.
 */
package com.torvevia.generic.container.admin.sdk.internal;

import com.torvevia.generic.container.admin.sdk.model.common.ServiceDescription;
import com.sap.tracelog.TraceLog;

import java.io.InputStream;
import java.util.Collection;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class InternalConfig {
	/**
	 * Created eagerly at class load, so the file is read at most once per class loader.
	 */
	private static InternalConfig _config = new InternalConfig();
	private String _monitoringServiceCuid;
	private Collection _serviceDescs;

	public static InternalConfig getInstance()
	{
		return _config;
	}
	
	private InternalConfig() {
    // Kept if the file is missing or has no MonitoringServiceCUID key.
    _monitoringServiceCuid = s_DefaultInproccMonitoringServiceCuid;
    _serviceDescs = null;

		try {
			// Assigned before the file is read, so a missing file or an early failure still leaves
			// an empty collection rather than null.
			_serviceDescs = new Vector();
			InputStream is = this.getClass().getClassLoader().getResourceAsStream(ADMRESOURCE_PROPERTIES_FILE);
			if (is==null){
				TraceLog.XS("unable to find the InternalConfig.properties file in the classpath");
				return;
			}
			Properties p = new Properties();
			try {
				p.load(is);
			} finally {
				// The stream is closed even when load throws.
				is.close();
			}
		
			String s = p.getProperty("MonitoringServiceCUID");
			if (s!=null) {
				_monitoringServiceCuid = s;
			}

			s = p.getProperty("ManagedServiceNames");
			if (s!=null) {

				// entries are "name" or "name|cuid", separated by commas
				StringTokenizer tk = new StringTokenizer(s, ",");
				while (tk.hasMoreTokens()) {
					s = tk.nextToken().trim();
					// Skips blank entries such as the middle one in "a,,b".
					if (s.length()==0) continue;
					String serviceName = null;
					String serviceCuid = null;
					int idx = s.indexOf('|');
					if (idx!=-1) {
						serviceName = s.substring(0, idx);
						// The CUID must be at least two characters long: with "Foo|ab", idx=3 and
						// length 6 > 5, giving CUID "ab"; with "Foo|a", 5 is not > 5, so the CUID
						// stays null.
						if (s.length()>idx+2) {
							serviceCuid = s.substring(idx+1);
						}
					} else {
						serviceName = s;
					}
					ServiceDescription sd = new ServiceDescription(serviceName, serviceCuid);
					_serviceDescs.add(sd);
				}
			}

		} catch (Throwable t) {
			// Catching Throwable keeps class initialization from failing, so getInstance still
			// works after a bad file.
			t.printStackTrace();
		}
	}

	public String getMonitoringServiceCuid() {
		return _monitoringServiceCuid;
	}

	public Collection getServiceDescriptions() {
		return _serviceDescs;
	}

	private final static String ADMRESOURCE_PROPERTIES_FILE = "com/torvevia/generic/container/admin/sdk/resources/InternalConfig.properties";
  private static final String s_DefaultInproccMonitoringServiceCuid = "AWpAmpz6SU5Cqt1TfPsEPDU";
}
