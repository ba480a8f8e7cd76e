/*
 * Holds one audit event record: the caller's type, session, user, object, start time, duration and
 * status, plus an action ID and sequence read from the tracing context when the object is built.
 * Values are set once in the constructor and returned by getters; the detail list is the only part
 * callers can still grow, through getEventDetails(). The numeric user, object and error-code
 * getters throw a deprecation exception that names the CUID or status getter to use instead.
 */
package com.dranetor.sdk.occa.audit.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.audit.IEventDetails;
import com.dranetor.sdk.occa.audit.IEventObject;
import com.sap.tracelog.Context;

/**
 * This class is the implementation of IEventObject
 *
 */
public class EventObject
    implements IEventObject
{
    private int             m_EventTypeID;
    private String          m_SessionCUID;
    private String          m_UserCUID;
    private String          m_ObjectCUID;
    private long            m_StartTime;
    private int             m_Duration;
    private int             m_Status;
    private EventDetails    m_EventDetails;
    private String          m_ActionID;
    private int             m_Sequence;

    // Constructor
    public EventObject(int eventTypeID,
                       String sessionCUID, String objectCUID, long startTimeInMilliseconds,
                       int durationInMilliseconds, String userCUID, int status)
    {
        // Starts empty; getEventDetails() hands out this same instance, so details added there
        // belong to this event.
        m_EventDetails = new EventDetails();
        m_EventTypeID = eventTypeID;
        m_SessionCUID = sessionCUID;
        m_ObjectCUID = objectCUID;
        m_StartTime = startTimeInMilliseconds;
        m_Duration = durationInMilliseconds;
        m_UserCUID = userCUID;
        m_Status = status;
        // Action ID and sequence are read once here, so an event keeps the context values current
        // at its creation even if the context changes later.
        m_ActionID = Context.Info.get().contextVar("ActionID");
        m_Sequence = Context.Info.get().majorTick();
        // With no usable action ID both values fall back together, to the literal "ActionID" and
        // sequence 1, and the tick just read is discarded.
        if( m_ActionID == null || m_ActionID.length() == 0)
        {
            m_ActionID = "ActionID";
            m_Sequence = 1;
        }
    }

    public int getEventTypeID() throws SDKException
    {
        return m_EventTypeID;
    }

    public String getSessionCUID() throws SDKException
    {
        return m_SessionCUID;
    }

    public int getUserID() throws SDKException {
        throw new SDKRuntimeException.DeprecatedMethodAccessed("getUserID", "getUserCUID");
    }

    public String getUserCUID() throws SDKException {
        return m_UserCUID;
    }

    public int getObjectID() throws SDKException {
        throw new SDKRuntimeException.DeprecatedMethodAccessed("getObjectID", "getObjectCUID");
    }

    public String getObjectCUID() throws SDKException {
        return m_ObjectCUID;
    }

    public long getStartTime() throws SDKException {
        return m_StartTime;
    }

    public int getDuration() throws SDKException
    {
        return  m_Duration;
    }

    public int getStatus() throws SDKException {
        return m_Status;
    }

    public String getActionID() throws SDKException
    {
        return m_ActionID;
    }

    public int getSequence() throws SDKException
    {
        return m_Sequence;
    }


    public int getErrCode() throws SDKException
    {
        throw new SDKRuntimeException.DeprecatedMethodAccessed("getErrCode", "getStatus");
    }

    public IEventDetails getEventDetails() throws SDKException
    {
        return m_EventDetails;
    }
}
