package com.torvevia.generic.container.admin.sdk;

/**
 * Exception thrown when version between BOE CORBA connection version and SDK version is not compatible
 */
public class VersionException extends Exception {	

	private String _serverVersion = null;
	private String _sdkVersion = null;
	
	public VersionException(String sdkVersion, String serverVersion) {
        // The message names the server version first, although the constructor takes sdkVersion
        // first. Swapping the arguments at a call site silently mislabels both versions.
        super("Mismatch between server version (v"+serverVersion+") and SDK version (v"+sdkVersion+")");
        _sdkVersion = sdkVersion;
        _serverVersion = serverVersion;
    }
	
	/**
	 * Returns the BOE CORBA connection version returned from the Server
	 */
	public String getServerVersion() {
		return _serverVersion;
	}
	
	/**
	 * Returns the SDK version
	 */
	public String getSdkVersion() {
		return _sdkVersion;
	}
}
