/*
 * Collects audit event objects in insertion order for the IEventObjects interface. Each add form
 * either appends a caller-built object or builds EventObject instances from raw fields and appends
 * them. The two forms without a duration compute it from the current clock and delegate to the
 * full forms. The list view, the adds and clear() all act on the same backing list, and the
 * numeric-ID add forms only throw a deprecation exception.
 */
package com.dranetor.sdk.occa.audit.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.audit.IEventObject;
import com.dranetor.sdk.occa.audit.IEventObjects;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * This class is the implementation of IEventObjects
 *
 */
public class EventObjects
    extends AbstractList
    implements IEventObjects
{
    // Data Member
    private List<IEventObject> m_eventObjects;

    // Constructor
    public EventObjects()
    {
        m_eventObjects = new ArrayList<IEventObject>();
    }

    /**
     * Returns Object because the class extends the raw AbstractList; the elements are IEventObject
     * instances.
     */
    public Object get(int index)
    {
        return m_eventObjects.get(index);
    }

    public int size()
    {
        return m_eventObjects.size();
    }
    public boolean add(IEventObject object)
    {
        return m_eventObjects.add(object);
    }
    public IEventObject add(int objectTypeID, int userID, int objectID, int duration, int errCode) throws SDKException
    {
        throw new SDKRuntimeException.DeprecatedMethodAccessed("add", "");
    }
    public IEventObject add(int objectTypeID, int userID, String objectCuid, int duration, int errCode) throws SDKException
    {
        throw new SDKRuntimeException.DeprecatedMethodAccessed("add", "");
    }

    /**
     * Builds one EventObject per CUID in iteration order and appends each to both the shared list
     * and the returned list. An empty collection adds nothing and returns an empty list, and a
     * repeated CUID yields separate events. Each event reads the tracing context in its own
     * constructor.
     */
    public Collection<IEventObject> add(int eventTypeID,
                                        String sessionCUID, Collection<String> objectCUIDs, long startTimeInMilliseconds,
                                        int durationInMilliseconds, String userCUID, int status) throws SDKException
    {
        ArrayList<IEventObject> retList = new ArrayList<IEventObject>();
        Iterator<String> iter = objectCUIDs.iterator();
        while(iter.hasNext())
        {
            String objectCUID = iter.next();
            EventObject eventObject = new EventObject
                (eventTypeID, sessionCUID, objectCUID, startTimeInMilliseconds,
                 durationInMilliseconds, userCUID, status);
            m_eventObjects.add(eventObject);
            retList.add(eventObject);
        }
        return retList;
    }

    public IEventObject add(int eventTypeID, String sessionCUID, String objectCUID,
                            long startTimeInMilliseconds, int durationInMilliseconds,
                            String userCUID, int status) throws SDKException
    {
        EventObject eventObject = new EventObject
            (eventTypeID, sessionCUID, objectCUID, startTimeInMilliseconds,
             durationInMilliseconds, userCUID, status);
        m_eventObjects.add(eventObject);
        return eventObject;
    }

    /**
     * This method calculates the duration and invokes
     * the more complete form of the add method.
     *
     * @see IEventObjects#add(int, String, Collection, long, String, int)
     */
    public Collection<IEventObject> add(int eventTypeID, String sessionCUID, Collection<String> objectCUIDs,
                                        long startTimeInMilliseconds, String userCUID, int status) throws SDKException
    {
        // Elapsed time is now minus start: a start 1500 ms ago gives 1500, and a start in the
        // future gives a negative value. A gap above Integer.MAX_VALUE ms, about 24.8 days, wraps
        // when cast to int.
        int duration = (int)(System.currentTimeMillis()-startTimeInMilliseconds);
        return add(eventTypeID, sessionCUID, objectCUIDs, startTimeInMilliseconds,
                   duration, userCUID, status);
    }

    /**
     * This method calculates the duration and invokes
     * the more complete form of the add method.
     *
     * @see IEventObjects#add(int, String, String, long, String, int)
     */
    public IEventObject add(int eventTypeID, String sessionCUID, String objectCUID,
                            long startTimeInMilliseconds, String userCUID, int status) throws SDKException
    {
        // Same duration rule as the collection form, for a single object.
        int duration = (int)(System.currentTimeMillis()-startTimeInMilliseconds);
        return add(eventTypeID, sessionCUID, objectCUID, startTimeInMilliseconds,
                   duration, userCUID, status);
    }

    public void clear()
    {
        m_eventObjects.clear();
    }
}
