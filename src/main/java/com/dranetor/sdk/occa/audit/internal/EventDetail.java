/*
 * Holds one audit event detail: a type ID, a string value and a bunch count, set in the
 * constructor and only read back afterwards.
 */
package com.dranetor.sdk.occa.audit.internal;

import com.dranetor.sdk.occa.audit.IEventDetail;

/**
 * This class represents the implementation of IEventDetail
 *
 */
public class EventDetail
    implements IEventDetail
{
    private int m_DetailTypeID;
    private String     m_DetailValue;
    /**
     * Stored as given with no range check here; the rule that bunch must be positive is kept by
     * EventDetails.add before construction.
     */
    private int m_bunch;

    // Constructor
    public EventDetail(int typeID, String detail,int bunch)
    {
        m_DetailTypeID = typeID;
        m_DetailValue = detail;
        m_bunch = bunch;
    }

    public int  getDetailTypeID()
    {
        return m_DetailTypeID;
    }
    public String getDetailValue()
    {
        return m_DetailValue;
    }

    public int getBunch()
    {
        return m_bunch;
    }
}
