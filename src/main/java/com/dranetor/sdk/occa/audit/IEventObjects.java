/*
 * Declares a raw List of audit events, whose add methods create and append events in one of two
 * ways. One form takes numeric user and object IDs, or an object CUID, with a duration and an
 * error code. The other takes session, object and user CUIDs with a start time, a status and an
 * optional duration.
 */
package com.dranetor.sdk.occa.audit;

import com.dranetor.sdk.exception.SDKException;
import java.util.Collection;
import java.util.List;

/**
 * A list of audit events.
 */
public interface IEventObjects extends java.util.List
{
    IEventObject add(int objectTypeID, int userID, int objectID, int duration, int errCode) throws SDKException;

    IEventObject add(int objectTypeID, int userID, String objectCuid, int duration, int errCode) throws SDKException;

    /**
     * The collection overloads take several object CUIDs and return the collection of events
     * created; times are in milliseconds.
     */
    Collection<IEventObject> add(int eventTypeID, String sessionCUID, Collection<String> objectCUIDs, long startTimeInMilliseconds, int durationInMilliseconds, String userCUID, int status) throws SDKException;

    IEventObject add(int eventTypeID, String sessionCUID, String objectCUID, long startTimeInMilliseconds, int durationInMilliseconds, String userCUID, int status) throws SDKException;

    Collection<IEventObject> add(int eventTypeID, String sessionCUID, Collection<String> objectCUIDs, long startTimeInMilliseconds, String userCUID, int status) throws SDKException;

    IEventObject add(int eventTypeID, String sessionCUID, String objectCUID, long startTimeInMilliseconds, String userCUID, int status) throws SDKException;
}
