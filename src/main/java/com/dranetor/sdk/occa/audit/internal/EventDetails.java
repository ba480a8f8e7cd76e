/*
 * Keeps an ordered, growable list of EventDetail entries behind the IEventDetails interface.
 * Entries are created and appended only through the two add methods, and the read-only list view
 * reads the same backing list.
 */
package com.dranetor.sdk.occa.audit.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.audit.IEventDetail;
import com.dranetor.sdk.occa.audit.IEventDetails;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class EventDetails extends AbstractList
    implements IEventDetails
{
    // Data member
    private List m_Details;

    public EventDetails()
    {
        m_Details = new ArrayList();
    }

    public Object get(int arg0)
    {
        return m_Details.get(arg0);
    }

    public int size()
    {
        return m_Details.size();
    }

    /**
     * Defaults bunch to 1, which passes the positive check, and turns any SDKException from the
     * three-argument form into a null return.
     */
    public IEventDetail add(int detailTypeID, String value)
    {
        try
        {
            return add(detailTypeID,value,1);
        }
        catch (SDKException e)
        {
            return null;
        }

    }

    public IEventDetail add(int detailTypeID,String value,int bunch) throws SDKException  {

        // A bunch of zero or below throws InvalidArg and leaves the list unchanged.
        if (bunch > 0) {
            IEventDetail newDetail;

            newDetail = new EventDetail(detailTypeID,value,bunch);

            m_Details.add(newDetail);

            return newDetail;
        } else {
            throw new SDKException.InvalidArg("bunch");
        }
    }
}
