package com.torvevia.sdk.core.server.internal;

import com.torvevia.sdk.core.server.IServerStatus;

/**
 * A basic implementation of a server status object.
 */
public class ServerStatusImpl implements IServerStatus {
	private static final long serialVersionUID = 1L;
    /**
     * With the default constructor the code is 0 and the message and details are null.
     */
    private int returnCode; 
    private String msg;
    private String details;
    
    
    /**
     * @param aReturnCode return code
     * @param aMsg message
     * @param someDetails details
     */
    public ServerStatusImpl(int aReturnCode, String aMsg, String someDetails) {
        this.returnCode = aReturnCode;
        this.msg = aMsg;
        this.details = someDetails;
    }
    
    /**
     * Default constructor 
     */
    public ServerStatusImpl() {
        super();
    }
    
    /**
     * gets the internal Return code.
     *
     * @return return code for corresponding runnable task.
     */
    public final int getCode() {
        // Read through getCode() but written through setReturnCode().
        return returnCode;
    }

    /**
     * sets the internal Return code.
     * 
     * @param aReturnCode return code for corresponding runnable task.
     */
    public final void setReturnCode(int aReturnCode) {
        this.returnCode = aReturnCode;
    }
    
    /**
     * Gets the error message.
     *
     * @return the error message
     */
    public final String getMessage() {
        return msg;
    }

    /**
     * Sets the error message.
     *
     * @param message error message associated to error (may be null).
     */
    public final void setMessage(String message) {
        // Null is accepted and simply stored.
        this.msg = message;
    }
    
    /**
     * Gets the details.
     *
     * @return details about the internal status
     */
    public final String getDetails() {
        return details;
    }

    /**
     * Sets the details.
     *
     * @param someDetails Details about the error if relevant.
     */
    public final void setDetails(String someDetails) {
        this.details = someDetails;
    }
}
