/*
 * Lists the destinations held in a property bag, wrapping each element as a Destination that
 * shares this list's scheduling info. add appends a container carrying the given name as its
 * program ID, then runs Destination.initialize so the new entry gets a schedule-options container.
 * addAll appends another list's element bags and registers one collection object per element it
 * copied.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IDestination;
import com.dranetor.sdk.occa.infostore.IDestinations;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class Destinations extends AbstractSDKList implements IDestinations
{
    /**
     * Handed to every Destination built here, so cleanup read or set through the list or through
     * any element is the same value.
     */
    private SchedulingInfo m_schedulingInfo;

    public Destinations( PropertyBag bag,SchedulingInfo schedulingInfo)
	{
		super(bag, PropertyIDs.SI_TOTAL, null, false, false);
        m_schedulingInfo = schedulingInfo;
	}
	protected Object createCollectionObject(int index)
	{
		return new Destination((PropertyBag)m_bag.get(index),m_schedulingInfo);
		
	}

    public IDestination add(String name) throws SDKException
    {
        
        // The name is stored as the program ID in the new bag before the wrapper is made, and
        // initialize runs afterwards to add the empty schedule-options container.
        PropertyBag newBag = m_bag.add(null, Property.CONTAINER).getPropertyBag();
        newBag.setProperty(PropertyIDs.SI_PROGID,name);
        IDestination dest = (IDestination)addNewObjectToCollection();        
        ((Destination)dest).initialize();
        return dest;
    }
	public boolean isCleanup() throws SDKException
	{
		return m_schedulingInfo.isCleanup();
	}
	public void setCleanup(boolean cleanup) throws SDKException
	{
		m_schedulingInfo.setCleanup(cleanup);
	}

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IDestinations#addAll(com.dranetor.sdk.occa.infostore.IDestinations)
     */
    public void addAll(IDestinations otherDestinations)
    {
        //UnsupportedOperationException if other destinations not the same type
        if(!(otherDestinations instanceof Destinations))
        {
            // Only another Destinations is accepted because its backing bag is read directly
            // below.
            throw new UnsupportedOperationException();
        }
        // After the other list's element bags are appended, addNewObjectToCollection is called
        // once per element, for example three times for a three-item list, to register them.
        m_bag.addAll(((Destinations)otherDestinations).m_bag);
        //add all the received objects to the collection
        for (int i = 0; i < otherDestinations.size(); i++)
        {
            addNewObjectToCollection();
        }
    }

}
