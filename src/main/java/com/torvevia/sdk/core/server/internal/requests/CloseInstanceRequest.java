package com.torvevia.sdk.core.server.internal.requests;

import com.torvevia.sdk.core.model.Qualified;
import com.torvevia.sdk.core.server.IServerRequest;
import com.torvevia.sdk.core.server.Synchronized;

/**
 * A request that is sent to release the instance on the distant server.
 * 
 * 
 */
@Qualified(CloseInstanceRequest.QNAME)
@Synchronized(Synchronized.Type.NO)
public class CloseInstanceRequest implements IServerRequest
{

    private static final long serialVersionUID = 1L;

    /** The qualified name. */
    public static final String QNAME = "core.CloseInstanceRequest";

    /** The key parameter for reason. */
    public static final String REASON_KEY = "close.reason";

    /** The user closing reason value. */
    public static final String REASON_VALUE_USER = "user";

    /** The timeout closing reason value. */
    public static final String REASON_VALUE_TIMEOUT = "timeout";

    /**
     * The reason defaults to timeout. Both the constructor and setReason ignore null, so reason is
     * never null.
     */
    private String reason = REASON_VALUE_TIMEOUT;

    /**
     * Constructor.
     */
    public CloseInstanceRequest()
    {
    }

    /**
     * Constructor.
     * 
     * @param aReason the request reason
     */
    public CloseInstanceRequest(final String aReason)
    {
        if (aReason != null)
        {
            this.reason = aReason;
        }
    }

    /**
     * Gets the request reason
     * 
     * @return the reason "user" or "timeout".
     */
    public String getReason()
    {
        return reason;
    }

    /**
     * Sets the request reason
     * 
     * @param aReason the reason "user" or "timeout".
     */
    public void setReason(final String aReason)
    {
        // Any non-null string is accepted, not only "user" or "timeout". Passing null leaves the
        // current value in place.
        if (aReason != null)
        {
            this.reason = aReason;
        }
    }

}
