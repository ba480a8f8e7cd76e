/*
 * Declares a raw List of an audit event's details, whose add methods create and append a detail
 * from a type ID and value, optionally with a bunch number.
 */
package com.dranetor.sdk.occa.audit;

import com.dranetor.sdk.exception.SDKException;
import java.util.List;

/**
 * The details of an audit event.
 */
public interface IEventDetails extends java.util.List
{
    IEventDetail add(int detailTypeID, String value);

    IEventDetail add(int detailTypeID,String value,int bunch) throws SDKException;
}
