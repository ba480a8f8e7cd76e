package com.torvevia.generic.container.admin.sdk.model.common;

/**
 * A ServerStatus object defines the current started/alive/enabled states for a server.
 * <p>
 * <hr><b>NOT PART OF THE SUPPORTED PUBLIC API</b><hr>
 */
public class ServerStatus {
	/**
	 * The three flags are set only here and stay fixed; nothing ties them together, so started
	 * false with alive true is accepted.
	 */
	private boolean _isStarted = false;
    private boolean _isAlive = false;
    private boolean _isEnabled = false;

    /**
     * ServerStatus constructor.
     */
    public ServerStatus(boolean isStarted, boolean isAlive, boolean isEnabled) {
	_isStarted = isStarted;
    _isAlive = isAlive;
    _isEnabled = isEnabled;
    }

    /**
     * Is started.
     */
    public boolean isStarted() {
    	return _isStarted;
    }

    /**
     * Is alive.
     */
    public boolean isAlive() {
    	return _isAlive;
    }

    /**
     * Is enabled.
     */
    public boolean isEnabled() {
    	return _isEnabled;
 }
}
