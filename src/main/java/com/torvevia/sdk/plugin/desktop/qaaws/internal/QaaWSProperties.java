package com.torvevia.sdk.plugin.desktop.qaaws.internal;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Process-wide holder of string settings, created once from the first Properties supplied.
 */
public class QaaWSProperties {

	private static volatile QaaWSProperties INSTANCE;
	private Properties properties;

	/**
	 * This method initializes the singleton instance with the properties given
	 * as the input parameter.
	 * 
	 * @param properties
	 *            - The properties to initialize the instance with
	 */
	public static final synchronized void initInstance(Properties properties) {
		// Only the first call takes effect; later calls are ignored. A null argument gives an
		// empty store.
		if (INSTANCE == null) {
			if (properties != null) {
				INSTANCE = new QaaWSProperties(properties);
			} else {
				INSTANCE = new QaaWSProperties(new Properties());
			}
		}
	}

	/**
	 * Returns the singleton object of the QaaWSProperties.
	 * 
	 * @return The singleton instance of the QaaWSProperties.
	 */
	public static final QaaWSProperties getInstance() {
		// If this runs before initInstance, the settings file QaaWS.properties beside this class
		// is loaded, and initInstance can no longer install other settings.
		if (INSTANCE == null) {
			Properties settings = new Properties();
			try (InputStream in = QaaWSProperties.class.getResourceAsStream("QaaWS.properties")) {
				if (in != null) {
					settings.load(in);
				}
			} catch (IOException e) {
			}
			initInstance(settings);
		}
		return INSTANCE;
	}

	private QaaWSProperties(Properties properties) {
		// Keeps the caller's Properties object, so setProperty writes into it.
		this.properties = properties;
	}

	/**
	 * Get the value of a property of the given key.
	 * 
	 * @param key
	 *            - The key to get the value of.
	 * @return The value of the property with the given key. If the property is
	 *         not found or is set to blank the method will return null.
	 */
	public String getProperty(final String key) {
		// An entry set to an empty value counts as missing. For example, "key=" returns null.
		String propValue = properties.getProperty(key);
		if (propValue != null && propValue.length() > 0) {
			return propValue;
		}
		return null;
	}

	/**
	 * Get the value of a property of the given key.
	 * 
	 * @param key
	 *            - The key to get the value of.
	 * @param defaultValue
	 *            - The default value to return when the key is not found.
	 * @return The value of the property with the given key. If the property is
	 *         not found or is set to blank the method will return the default
	 *         value.
	 */
	public String getProperty(final String key, final String defaultValue) {
		String propValue = properties.getProperty(key);
		if (propValue != null && propValue.length() > 0) {
			return propValue;
		}
		return defaultValue;
	}

	/**
	 * Set the value of a property with the given key and value.
	 * 
	 * @param key
	 *            - The key to set the value of.
	 * @param propValue
	 *            - The value to which the key will be set.
	 */
	public void setProperty(String key, String propValue) {
		properties.setProperty(key, propValue);
	}

}
