package com.torvevia.sdk.core.server.internal;

import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.server.IServerStatus;
import com.torvevia.sdk.core.server.ITechnicalResponse;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * An implementation of the technical response interface.
 */
public final class TechnicalResponseImpl implements ITechnicalResponse {
    private static final long serialVersionUID = 1L;
    /**
     * Set once in every constructor from the system clock, in milliseconds.
     */
    private final long timestamp;
    private Map<String, Object> parameters = new HashMap<String, Object>();
	/**
	 * Stays null with the default constructor until setStatus() is called.
	 */
	private IServerStatus status;
    
	/**
     * Basic constructor.
     * @param returnCode code sent by server in case of technical error
     */
    public TechnicalResponseImpl(int returnCode) {
        this.timestamp = System.currentTimeMillis();
        status = new ServerStatusImpl(returnCode, null, null);
    }
    
    /**
     * Create a new technical response using the exception and the error code
     * @param returnCode error code 
     * @param cause origin cause for this error
     */
    public TechnicalResponseImpl(int returnCode, Throwable cause) {
        this.timestamp = System.currentTimeMillis();
        // Checked before use, because the cause supplies both the message and the details.
        Check.isNotNull(cause, "cause");
        StringWriter writer = new StringWriter();
        cause.printStackTrace(new PrintWriter(writer));
        // The message is the cause's toString() and the details hold its full stack trace.
        status = new ServerStatusImpl(returnCode, cause.toString(), writer.toString());        
    }
    
    /**
     * Default constructor
     */
    public TechnicalResponseImpl() {
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Get status 
     * @return status status
     */
    public IServerStatus getStatus() {
        return status;
    }

    /**
     * Set status 
     * @param aStatus status
     */
    public void setStatus(IServerStatus aStatus) {
        this.status = aStatus;
    }

    /**
     * Gets the associated value for the key.
     * @param key The key of the parameter.
     * @return The value of the parameter.
     */
    public Object getValue(String key) {
        return parameters.get(key);
    }
    
    /**
     * Sets the associated value for the key.
     * @param key The key of the parameter.
     * @param value The value of the parameter.
     */
    public void setValue(String key, Object value) {
    	parameters.put(key, value);
    }
    
    /**
     * Get value keys 
     * @return keys for technical response 
     */
    public Iterator<String> getValueKeys() {
    	// Iterates the live key set, so the map must not change during iteration.
    	return parameters.keySet().iterator();
    }

    /**
     * Gets all the technical parameters from the response.
     * 
     * @return parameters the associated parameters map for this technical
     *         response.
     */
    public Map<String, Object> getParameters() {
        // Returns the internal map itself, so changes made through it affect this response.
        return parameters;
    }

    /**
     * Sets all the technical parameters to be sent in the response.
     * 
     * @param someParameters the associated parameters map for the technical
     *            response.
     */
    public void setParameters(Map<String, Object> someParameters) {
    	// Stores the given map itself rather than a copy, so later changes by the caller show
    	// through.
    	this.parameters = someParameters;
    }
    
    
    /**
     * Gets the time at which this response was created.
     *
     * @return creation time in milliseconds
     */
    public long getTimestamp() {
        return timestamp;
    }

}
