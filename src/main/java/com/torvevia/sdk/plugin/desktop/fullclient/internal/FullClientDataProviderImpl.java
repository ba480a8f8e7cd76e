/*
 * Wraps one data provider's fields (name, type, source name and ID, row count, attrDPLad,
 * partial-results flag, last refresh date, refresh duration) in a property bag keyed by property
 * ID. Getters read a property and throw PropertyNotFound when it is absent; setters add the
 * property with flag 65536 when absent and otherwise replace its value. The bag comes from one of
 * three constructors: a new empty bag, a caller-supplied bag used as is, or a new bag filled with
 * all nine fields. assumeProperties pushes the nine values into another bag and then adopts that
 * bag, while copy only exports entries.
 */
package com.torvevia.sdk.plugin.desktop.fullclient.internal;

import com.torvevia.sdk.plugin.desktop.fullclient.IFullClientDataProvider;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Date;
import java.util.Iterator;

/**
 * Implementation for IFullClientDataProvider.
 *
 */
public class FullClientDataProviderImpl implements IFullClientDataProvider, ISDKElement
{

    /**
     * Property bag containing the data provider properties.
     */
    private IProperties m_propBag;

    /**
     * Constructor
     */
    public FullClientDataProviderImpl( )
    {
        // The bag starts empty, so every getter throws PropertyNotFound until its setter runs;
        // name has no setter here, so getName keeps throwing, and assumeProperties fails on its
        // first line for such an object.
        m_propBag = new SDKPropertyBag( );
    }

    /**
     * Constructor
     * @param propBag data provider property bag
     */
    public FullClientDataProviderImpl( IProperties propBag )
    {
        // The reference is kept, not copied, so setters write straight into the caller's bag and
        // changes made elsewhere to that bag show up in the getters.
        m_propBag = propBag;

        // Every key is cast to Integer and every property value has toString called on it. A
        // non-Integer key or a null value therefore throws during construction.
        Iterator iter = m_propBag.keySet().iterator();
        while (iter.hasNext()) {
        	Object obj = iter.next();
            IProperty prop = propBag.getProperty((Integer)obj);
            String propName = PropertyIDs.idToName( (Integer)obj );
            String propValue = prop.getValue().toString();
        }
    }

    /**
     * Package private constructor
     * @param name data provider name
     * @param type data provider type
     * @param sourceName data provider source name
     * @param sourceId data provider source id
     * @param nbRows data provider number of rows
     * @param attrDPLad data provider attrDPLad
     * @param DPPartialResults data provider dp partial results flag
     * @param lastRefreshDate data provider last refresh date
     * @param refreshDuration data provider refresh duration
     */
    FullClientDataProviderImpl( String name,
                                String type,
                                String sourceName,
                                String sourceId,
                                int nbRows,
                                int attrDPLad,
                                int DPPartialResults,
                                Date lastRefreshDate,
                                int refreshDuration )
    {
        // All nine fields are stored at once, so every getter succeeds on an object built here,
        // and assumeProperties can read each property it needs.
        m_propBag = new SDKPropertyBag( );

        m_propBag.add( PropertyIDs.SI_NAME, name, 65536 );
        m_propBag.add( FullClientProperties.WP_SI_FCDP_TYPE, type , 65536 );
        m_propBag.add( FullClientProperties.WP_SI_FCDP_SOURCENAME, sourceName, 65536 );
        m_propBag.add( FullClientProperties.WP_SI_FCDP_SOURCEID, sourceId, 65536 );
        // The int arguments are boxed as Integer because getNbRows, getAttrDPLad,
        // getDPPartialResults and getRefreshDuration cast the stored value back to Integer.
        m_propBag.add( FullClientProperties.WP_SI_FCDP_NBROWS, new Integer(nbRows), 65536 );
        m_propBag.add( FullClientProperties.WP_SI_FCDP_ATTRDPLAD, new Integer(attrDPLad), 65536 );
        m_propBag.add( FullClientProperties.WP_SI_FCDP_PARTIALRESULTS, new Integer(DPPartialResults), 65536 );
        m_propBag.add( FullClientProperties.WP_SI_FCDP_LASTREFRESHDATE, lastRefreshDate, 65536 );
        m_propBag.add( FullClientProperties.WP_SI_FCDP_REFRESHDURATION, new Integer(refreshDuration), 65536 );
    }


    /**
     * get the name
     *
     * @return String name
     */
    public String getName() throws SDKException
    {
        // Name is looked up under the shared SI_NAME ID rather than a full-client-specific one, so
        // it is the same key that assumeProperties writes into the target bag.
        IProperty prop = m_propBag.getProperty( PropertyIDs.SI_NAME);
        if ( prop == null )
        {
            // This is a runtime exception, so callers are not forced to catch it even though the
            // method declares SDKException.
            throw new SDKRuntimeException.PropertyNotFound( FullClientProperties.getPropertyName( PropertyIDs.SI_NAME ) );
        }

        // The cast assumes the bag holds a String under this ID; any other type throws
        // ClassCastException.
        return (String)prop.getValue();
    }

    /**
     * get the type
     *
     * @return String type
     */
    public String getType() throws SDKException
    {
        IProperty prop = m_propBag.getProperty( FullClientProperties.WP_SI_FCDP_TYPE);
        if ( prop == null )
        {
            throw new SDKRuntimeException.PropertyNotFound( FullClientProperties.getPropertyName( FullClientProperties.WP_SI_FCDP_TYPE ) );
        }

        return (String)prop.getValue();
    }

    /**
     * Set the type
     *
     */
    public void setType( String type ) throws SDKException
    {
        // Writes follow the same two-way rule in every setter: look the property up first, add it
        // when missing, otherwise replace only its value.
        IProperty prop = m_propBag.getProperty( FullClientProperties.WP_SI_FCDP_TYPE);
        if ( prop == null )
        {
            // A missing property is added with the same 65536 flag the constructor uses, so a
            // property created here matches one created at construction.
            m_propBag.add(FullClientProperties.WP_SI_FCDP_TYPE,type,65536);
        }
        else
        {
            m_propBag.setProperty( FullClientProperties.WP_SI_FCDP_TYPE,type);
        }
    }
    /**
     * get the source name
     *
     * @return String sourceName
     */
    public String getSourceName() throws SDKException
    {
        IProperty prop = m_propBag.getProperty( FullClientProperties.WP_SI_FCDP_SOURCENAME);
        if ( prop == null )
        {
            throw new SDKRuntimeException.PropertyNotFound( FullClientProperties.getPropertyName( FullClientProperties.WP_SI_FCDP_SOURCENAME ) );
        }

        return (String)prop.getValue();
    }

    /**
     * Set the source name
     *
     */
    public void setSourceName( String sourceName ) throws SDKException
    {
        // Same add-or-replace rule as setType, applied to the source name property.
        IProperty prop = m_propBag.getProperty( FullClientProperties.WP_SI_FCDP_SOURCENAME);
        if ( prop == null )
        {
            m_propBag.add(FullClientProperties.WP_SI_FCDP_SOURCENAME,sourceName,65536);
        }
        else
        {
            m_propBag.setProperty( FullClientProperties.WP_SI_FCDP_SOURCENAME,sourceName);
        }
    }

    /**
     * get the source id
     *
     * @return String sourceID
     */
    public String getSourceID() throws SDKException
    {
        IProperty prop = m_propBag.getProperty( FullClientProperties.WP_SI_FCDP_SOURCEID);
        if ( prop == null )
        {
            throw new SDKRuntimeException.PropertyNotFound( FullClientProperties.getPropertyName( FullClientProperties.WP_SI_FCDP_SOURCEID ) );
        }

        return (String)prop.getValue();
    }

    /**
     * Set the source id
     *
     */
    public void setSourceID( String sourceId ) throws SDKException
    {
        // Same add-or-replace rule, applied to the source ID, which getSourceID later casts to
        // String.
        IProperty prop = m_propBag.getProperty( FullClientProperties.WP_SI_FCDP_SOURCEID);
        if ( prop == null )
        {
            m_propBag.add(FullClientProperties.WP_SI_FCDP_SOURCEID,sourceId,65536);
        }
        else
        {
            m_propBag.setProperty( FullClientProperties.WP_SI_FCDP_SOURCEID,sourceId);
        }
    }

    /**
     * get the number of rows
     *
     * @return int nbRows
     */
    public int getNbRows() throws SDKException
    {
        IProperty prop = m_propBag.getProperty( FullClientProperties.WP_SI_FCDP_NBROWS);
        if ( prop == null )
        {
            throw new SDKRuntimeException.PropertyNotFound( FullClientProperties.getPropertyName( FullClientProperties.WP_SI_FCDP_NBROWS ) );
        }

        // For example, a bag built with nbRows 250 returns 250 here; a bag whose value under this
        // ID is not an Integer throws ClassCastException.
        return ((Integer)prop.getValue()).intValue( );
    }

    /**
     * Set the number of rows
     *
     */
    public void setNbRows( int val ) throws SDKException
    {
        // Example: on a bag with no rows property, setNbRows(250) takes the add branch and stores
        // Integer 250; a later setNbRows(300) finds it and takes the setProperty branch.
        IProperty prop = m_propBag.getProperty( FullClientProperties.WP_SI_FCDP_NBROWS);
        if ( prop == null )
        {
            m_propBag.add(FullClientProperties.WP_SI_FCDP_NBROWS,new Integer(val),65536);
        }
        else
        {
            m_propBag.setProperty( FullClientProperties.WP_SI_FCDP_NBROWS,val);
        }
    }

    /**
     * get the attrDPLad
     *
     * @return int attrDPLad
     */
    public int getAttrDPLad() throws SDKException
    {
        IProperty prop = m_propBag.getProperty( FullClientProperties.WP_SI_FCDP_ATTRDPLAD);
        if ( prop == null )
        {
            throw new SDKRuntimeException.PropertyNotFound( FullClientProperties.getPropertyName( FullClientProperties.WP_SI_FCDP_ATTRDPLAD ) );
        }

        return ((Integer)prop.getValue()).intValue( );
    }

    /**
     * Set the attrDPLad
     *
     */
    public void setAttrDPLad( int val ) throws SDKException
    {
        // Same add-or-replace rule; the stored value must stay an Integer for getAttrDPLad's cast.
        IProperty prop = m_propBag.getProperty( FullClientProperties.WP_SI_FCDP_ATTRDPLAD);
        if ( prop == null )
        {
            m_propBag.add(FullClientProperties.WP_SI_FCDP_ATTRDPLAD,new Integer(val),65536);
        }
        else
        {
            m_propBag.setProperty( FullClientProperties.WP_SI_FCDP_ATTRDPLAD,val);
        }
    }

    /**
     * get the dp partial result flag
     *
     * @return int DPPartialResults
     */
    public int getDPPartialResults() throws SDKException
    {
        IProperty prop = m_propBag.getProperty( FullClientProperties.WP_SI_FCDP_PARTIALRESULTS);
        if ( prop == null )
        {
            throw new SDKRuntimeException.PropertyNotFound( FullClientProperties.getPropertyName( FullClientProperties.WP_SI_FCDP_PARTIALRESULTS ) );
        }

        return ((Integer)prop.getValue()).intValue( );
    }

    /**
     * Set the dp partial result flag
     *
     */
    public void setDPPartialResults( int val ) throws SDKException
    {
        // The flag is stored as a plain int, not a boolean, and getDPPartialResults returns it
        // unchanged.
        IProperty prop = m_propBag.getProperty( FullClientProperties.WP_SI_FCDP_PARTIALRESULTS);
        if ( prop == null )
        {
            m_propBag.add(FullClientProperties.WP_SI_FCDP_PARTIALRESULTS,new Integer(val),65536);
        }
        else
        {
            m_propBag.setProperty( FullClientProperties.WP_SI_FCDP_PARTIALRESULTS,val);
        }
    }

    /**
     * get the last refresh date
     *
     * @return Date last refresh date
     */
    public Date getLastRefreshDate() throws SDKException
    {
        IProperty prop = m_propBag.getProperty( FullClientProperties.WP_SI_FCDP_LASTREFRESHDATE);
        if ( prop == null )
        {
            throw new SDKRuntimeException.PropertyNotFound( FullClientProperties.getPropertyName( FullClientProperties.WP_SI_FCDP_LASTREFRESHDATE ) );
        }

        // The value is returned as stored in the bag, with no defensive copy made here.
        return (Date)prop.getValue();
    }

    /**
     * Set the last refresh date
     *
     */
    public void setLastRefreshDate( Date val ) throws SDKException
    {
        // Same add-or-replace rule, for the last refresh date.
        IProperty prop = m_propBag.getProperty( FullClientProperties.WP_SI_FCDP_LASTREFRESHDATE);
        if ( prop == null )
        {
            m_propBag.add(FullClientProperties.WP_SI_FCDP_LASTREFRESHDATE,val,65536);
        }
        else
        {
            m_propBag.setProperty( FullClientProperties.WP_SI_FCDP_LASTREFRESHDATE,val);
        }
    }

    /**
     * get the refresh duration
     *
     * @return int RefreshDuration
     */
    public int getRefreshDuration() throws SDKException
    {
        IProperty prop = m_propBag.getProperty( FullClientProperties.WP_SI_FCDP_REFRESHDURATION);
        if ( prop == null )
        {
            throw new SDKRuntimeException.PropertyNotFound( FullClientProperties.getPropertyName( FullClientProperties.WP_SI_FCDP_REFRESHDURATION ) );
        }

        return ((Integer)prop.getValue()).intValue( );
    }

    /**
     * Set the refresh duration
     *
     */
    public void setRefreshDuration( int val ) throws SDKException
    {
        // Same add-or-replace rule, for the refresh duration, read back through an Integer cast.
        IProperty prop = m_propBag.getProperty( FullClientProperties.WP_SI_FCDP_REFRESHDURATION);
        if ( prop == null )
        {
            m_propBag.add(FullClientProperties.WP_SI_FCDP_REFRESHDURATION,new Integer(val),65536);
        }
        else
        {
            m_propBag.setProperty( FullClientProperties.WP_SI_FCDP_REFRESHDURATION,val);
        }
    }

    /**
     * Implementation of ISDKElement. Not part of the SDK API
     */
    public void assumeProperties( IProperties bag )
    {
        // Each of these nine lines dereferences getProperty's result, so all nine properties must
        // exist in the current bag. If one is missing, the call throws partway through, and the
        // values already written stay in the target bag.
        bag.setProperty( PropertyIDs.SI_NAME, m_propBag.getProperty( PropertyIDs.SI_NAME ).getValue() );
        bag.setProperty( FullClientProperties.WP_SI_FCDP_TYPE, m_propBag.getProperty( FullClientProperties.WP_SI_FCDP_TYPE ).getValue() );
        bag.setProperty( FullClientProperties.WP_SI_FCDP_SOURCENAME, m_propBag.getProperty( FullClientProperties.WP_SI_FCDP_SOURCENAME ).getValue() );
        bag.setProperty( FullClientProperties.WP_SI_FCDP_SOURCEID, m_propBag.getProperty( FullClientProperties.WP_SI_FCDP_SOURCEID ).getValue() );
        bag.setProperty( FullClientProperties.WP_SI_FCDP_NBROWS, m_propBag.getProperty( FullClientProperties.WP_SI_FCDP_NBROWS ).getValue() );
        bag.setProperty( FullClientProperties.WP_SI_FCDP_ATTRDPLAD, m_propBag.getProperty( FullClientProperties.WP_SI_FCDP_ATTRDPLAD ).getValue() );
        bag.setProperty( FullClientProperties.WP_SI_FCDP_PARTIALRESULTS, m_propBag.getProperty( FullClientProperties.WP_SI_FCDP_PARTIALRESULTS ).getValue() );
        bag.setProperty( FullClientProperties.WP_SI_FCDP_REFRESHDURATION, m_propBag.getProperty( FullClientProperties.WP_SI_FCDP_REFRESHDURATION ).getValue() );
        // The copying has to finish before the reassignment below; after it, m_propBag and bag are
        // the same object and the old values can no longer be read.
        bag.setProperty( FullClientProperties.WP_SI_FCDP_LASTREFRESHDATE, m_propBag.getProperty( FullClientProperties.WP_SI_FCDP_LASTREFRESHDATE ).getValue() );

        // From here on, every getter and setter works on the caller's bag and the previous bag is
        // no longer referenced by this object.
        m_propBag = bag;

        // Same key walk as the bag constructor, so the adopted bag must also have Integer keys and
        // non-null values.
        Iterator iter = m_propBag.keySet().iterator();
        while (iter.hasNext()) {
        	Object obj = iter.next();
            IProperty prop = m_propBag.getProperty((Integer)obj);
            String propName = PropertyIDs.idToName( (Integer)obj );
            String propValue = prop.getValue().toString();
        }

    }

    /**
     * Implementation of ISDKElement. Not part of the SDK API
     */
    public void copy( IProperties properties )
    {
        // Unlike assumeProperties, this exports every entry, including keys beyond the nine
        // fields, and leaves m_propBag unchanged.
        properties.putAll( m_propBag );
    }

}
