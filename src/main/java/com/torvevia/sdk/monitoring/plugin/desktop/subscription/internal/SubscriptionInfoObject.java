/*
 * Stores a monitoring subscription as an InfoObject whose fields live in the base class property
 * store under SI_ names. initialize stamps fixed folder, kind, program ID and type values. After
 * that, each scalar setter creates its property on the first write and replaces the value
 * afterwards, and the getters read it back. End points and the owner and status links are kept as
 * nested property bags with an SI_TOTAL count and numbered entries.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.subscription.internal;

import com.torvevia.sdk.monitoring.plugin.desktop.subscription.ISubscriptionInfoObject;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Iterator;
import java.util.Vector;

/**
 * Monitoring subscription stored as an InfoObject. Getters differ on a missing property.
 * Threshold, user name and trending flag throw PropertyNotFound. State reads as 0, the error
 * message as empty text, the end points as an empty list, and the enabled flag as true.
 */
public class SubscriptionInfoObject extends AbstractInfoObject implements ISubscriptionInfoObject
{
    private static final long serialVersionUID = 1L;
        
    /**
     * This parent folder CUID is written into SI_PARENT_CUID by initialize, so every initialized
     * subscription starts under this one folder.
     */
    private static final String SUBSCRIPTION_FOLDER_CUID = "AX8G6hAg6YlAqypSYRZwJxc";
    /**
     * These kind, program ID and type constants are stamped by initialize; the program ID text is
     * also the prefix SubscriptionFactory puts in its PluginNotFound message.
     */
    private static final String SUBSCRIPTION_KIND = "Subscription";
    private static final String SUBSCRIPTION_PROG_ID = "CrystalEnterprise.MON.Subscription";
    private static final String SUBSCRIPTION_SI_TYPE = "Subscription";
    
    @Override
    public void initialize( ISecuritySession securitySession, IInfoObjects infoObjectCollection, ObjectID_Ex objectID,
            short si_type ) throws SDKException
    {
        // Base initialization runs first, and then the four setProperty calls below write the
        // fixed identity values over it.
        super.initialize( securitySession, infoObjectCollection, objectID, si_type );
        this.setProperty( PropertyIDs.SI_PARENT_CUID, SUBSCRIPTION_FOLDER_CUID );
        this.setProperty( PropertyIDs.SI_KIND, SUBSCRIPTION_KIND );
        this.setProperty( PropertyIDs.SI_PROGID, SUBSCRIPTION_PROG_ID );
        this.setProperty( PropertyIDs.SI_TYPE, SUBSCRIPTION_SI_TYPE );
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.sdk.monitoring.plugin.desktop.subscription.ISubscriptionInfoObject
     * #getThreshold()
     */
    public String getThreshold() throws SDKException
    {
        // The value is cast to String, so a non-String stored under SI_THRESHOLD throws
        // ClassCastException.
        IProperty p = this.getProperty( PropertyIDs.define( "SI_THRESHOLD" ) );
        if( p == null )
        {
            throw new SDKException.PropertyNotFound( PropertyIDs.define( "SI_THRESHOLD" ) );
        }
        return (String) p.getValue();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.sdk.monitoring.plugin.desktop.subscription.ISubscriptionInfoObject
     * #getUserName()
     */
    public String getUserName() throws SDKException
    {
        // getThreshold and setUserName use the same lookup-then-cast shape; a non-String value
        // fails the cast with ClassCastException.
        IProperty p = this.getProperty( PropertyIDs.define( "SI_USER_NAME" ) );
        if( p == null )
        {
            throw new SDKException.PropertyNotFound( PropertyIDs.define( "SI_USER_NAME" ) );
        }
        return (String) p.getValue();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.sdk.monitoring.plugin.desktop.subscription.ISubscriptionInfoObject
     * #setUserName(java.lang.String)
     */
    public void setUserName( String userName )
    {
        // SI_USER_NAME is created with flag value 65536 only when it does not yet exist, and it is
        // then assigned through setProperty in every case. On a first call both steps run with the
        // same value; on later calls only the assignment runs. The scalar setters below follow
        // this same pattern.
        IProperty p = this.getProperty( PropertyIDs.define( "SI_USER_NAME" ) );
        if( p == null )
        {
            this.properties().add( PropertyIDs.define( "SI_USER_NAME" ), userName, 65536 );
        }
        this.setProperty( PropertyIDs.define( "SI_USER_NAME" ), userName );
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.sdk.monitoring.plugin.desktop.
     * subscription.ISubscriptionInfoObject#setThreshold(java.lang.
     * String)
     */
    public void setThreshold( String condition )
    {
        // The threshold condition is stored as opaque text; nothing here parses or validates it
        // before getThreshold returns it.
        IProperty p = this.getProperty( PropertyIDs.define( "SI_THRESHOLD" ) );
        if( p == null )
        {
            this.properties().add( PropertyIDs.define( "SI_THRESHOLD" ), condition, 65536 );
        }
        this.setProperty( PropertyIDs.define( "SI_THRESHOLD" ), condition );
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.sdk.monitoring.plugin.desktop.subscription
     * .ISubscriptionInfoObject#setSIKind(java.lang.String)
     */
    public void setSIKind( String kind ) throws SDKException
    {
        // Unlike initialize, which writes through the predefined PropertyIDs.SI_KIND, this setter
        // looks the ID up by name with PropertyIDs.define.
        IProperty p = this.getProperty( PropertyIDs.define( "SI_KIND" ) );
        if( p == null )
        {
            this.properties().add( PropertyIDs.define( "SI_KIND" ), kind, 65536 );
        }
        this.setProperty( PropertyIDs.define( "SI_KIND" ), kind );
    }
    
    /* 
     *(non-Javadoc)
     * 
     * @see
     * com.torvevia.sdk.monitoring.plugin.desktop.subscription.ISubscriptionInfoObject
     * #setSIName(java.lang.String)
     */
    public void setSIName( String name ) throws SDKException
    {
        IProperty p = this.getProperty( PropertyIDs.define( "SI_NAME" ) );
        if( p == null )
        {
            this.properties().add( PropertyIDs.define( "SI_NAME" ), name, 65536 );
        }
        this.setProperty( PropertyIDs.define( "SI_NAME" ), name );
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.sdk.monitoring.plugin.desktop.subscription.ISubscriptionInfoObject
     * #setSIParentId(java.lang.String)
     */
    public void setSIParentId( String parentid ) throws SDKException
    {
        // This writes SI_PARENTID, a separate property name from the SI_PARENT_CUID that
        // initialize sets; this class does not keep the two in step.
        IProperty p = this.getProperty( PropertyIDs.define( "SI_PARENTID" ) );
        if( p == null )
        {
            this.properties().add( PropertyIDs.define( "SI_PARENTID" ), parentid, 65536 );
        }
        this.setProperty( PropertyIDs.define( "SI_PARENTID" ), parentid );
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.sdk.monitoring.plugin.desktop.subscription.ISubscriptionInfoObject
     * #setSIProgId(java.lang.String)
     */
    public void setSIProgId( String progid ) throws SDKException
    {
        IProperty p = this.getProperty( PropertyIDs.define( "SI_PROGID" ) );
        if( p == null )
        {
            this.properties().add( PropertyIDs.define( "SI_PROGID" ), progid, 65536 );
        }
        this.setProperty( PropertyIDs.define( "SI_PROGID" ), progid );
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.sdk.monitoring.plugin.desktop.subscription
     * .ISubscriptionInfoObject#setSIType(java.lang.String)
     */
    public void setSIType( String type ) throws SDKException
    {
        IProperty p = this.getProperty( PropertyIDs.define( "SI_TYPE" ) );
        if( p == null )
        {
            this.properties().add( PropertyIDs.define( "SI_TYPE" ), type, 65536 );
        }
        this.setProperty( PropertyIDs.define( "SI_TYPE" ), type );
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.sdk.monitoring.plugin.desktop.subscription
     * .ISubscriptionInfoObject#setTable(java.lang.String)
     */
    public void setTable( String table ) throws SDKException
    {
        // The table name is stored as given, with no check against anything else on the object.
        IProperty p = this.getProperty( PropertyIDs.define( "SI_TABLE" ) );
        if( p == null )
        {
            this.properties().add( PropertyIDs.define( "SI_TABLE" ), table, 65536 );
        }
        this.setProperty( PropertyIDs.define( "SI_TABLE" ), table );
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.sdk.monitoring.plugin.desktop.subscription.ISubscriptionInfoObject
     * #getEndPoints()
     */
    public Vector<String> getEndPoints() throws SDKException
    {
        Vector<String> endPoints = new Vector<String>();
        // With no SI_END_POINTS property stored, the fresh empty Vector above is returned as is.
        IProperty iproperty = this.getProperty( PropertyIDs.define( "SI_END_POINTS" ) );
        if( iproperty == null )
        {
            return endPoints;
        }
        // The stored value is cast to PropertyBag, the form setEndPoints writes. Only each entry's
        // SI_VALUE item is read, so the EndPointN names stored alongside are dropped.
        PropertyBag propBag = (PropertyBag) iproperty.getValue();

        // The helper is built on the bag's SI_TOTAL count and supplies its size and entries by
        // index. Each entry is cast to PropertyBag, so an entry of another type throws
        // ClassCastException.
        PropertyArrayHelper helper = new PropertyArrayHelper( propBag, PropertyIDs.SI_TOTAL );
        for( int i = 0; i < helper.size(); i++ )
        {
            PropertyBag propertyBag = (PropertyBag) helper.get( i );
            // If getItem returns null for an entry, the next line throws NullPointerException.
            Property property = propertyBag.getItem( PropertyIDs.SI_VALUE );
            String action = (String) property.getValue();
            endPoints.add( action );
        }

        return endPoints;
    }
    
    /**
     * This builds a one-entry bag with SI_TOTAL 1 and key "1" holding the id; for example, 42
     * gives {SI_TOTAL: 1, "1": 42}. The bag is added as SI_SUBSCRIPTION_OWNER with flag 65536
     * through properties().add alone, with no existence check or setProperty call.
     */
    public void setSIRelationships( int parentUserId )
    {
        PropertyBag bag1 = new PropertyBag();
        bag1.setProperty( PropertyIDs.SI_TOTAL, new Integer( 1 ) );
        bag1.setProperty( "1", parentUserId );
        this.properties().add( PropertyIDs.define( "SI_SUBSCRIPTION_OWNER" ), bag1, 65536 );
    }

    // links the subscription to its managed entity status
    public void setRelationshipWithMEStatus( int parentId )
    {
        // This uses the same one-entry layout as setSIRelationships, with SI_TOTAL 1 and the id
        // under key "1", but stores it under SI_SUBSCRIPTION_MANAGED_ENTITY_STATUS.
        PropertyBag bag1 = new PropertyBag();
        bag1.setProperty( PropertyIDs.SI_TOTAL, new Integer( 1 ) );
        bag1.setProperty( "1", parentId );
        this.properties().add( PropertyIDs.define( "SI_SUBSCRIPTION_MANAGED_ENTITY_STATUS" ), bag1, 65536 );
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.sdk.monitoring.plugin.desktop.subscription
     * .ISubscriptionInfoObject#isTrendingenabled()
     */
    public Boolean isTrendingenabled() throws SDKException
    {
        // The stored value is cast to Boolean, so it must have been written as a Boolean, as
        // setTrendingEnabled does; a null stored value comes back as null, not false.
        IProperty p = this.getProperty(PropertyIDs.define("SI_TRENDING_ENABLED"));
        if (p == null)
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_TRENDING_ENABLED"));
        }
        return (Boolean) p.getValue();
    }
    
    /*
     * (non-Javadoc)
     * @see com.torvevia.sdk.monitoring.plugin.desktop.
     * subscription.ISubscriptionInfoObject#setTrendingEnabled
     * (java.lang.Boolean)
     */
    public void setTrendingEnabled(Boolean trendingEnabled)
    {
        IProperty p = this.getProperty(PropertyIDs.define("SI_TRENDING_ENABLED"));
        if (p == null)
        {
            this.properties().add(PropertyIDs.define("SI_TRENDING_ENABLED"), trendingEnabled, 65536);
        }
        this.setProperty(PropertyIDs.define("SI_TRENDING_ENABLED"), trendingEnabled);
    }
    
    /*
     * (non-Javadoc)
     * @see
     * com.torvevia.sdk.monitoring.plugin.desktop.
     * subscription.ISubscriptionInfoObject#setEndPoints(java.util.Vector)
     */
    public void setEndPoints(Vector<String> endPoints) throws SDKException
    {
        // The list is rebuilt from scratch on each call, so the stored list is replaced, not
        // appended to; a null Vector throws NullPointerException at size().
        PropertyBag endPointsBag = new PropertyBag();
        endPointsBag.setProperty(PropertyIDs.SI_TOTAL, new Integer(endPoints.size()));

        Iterator it = endPoints.iterator();
        int i = 0;
        while (it.hasNext())
        {
            String endPoint = (String) it.next();
            PropertyBag endPointBag = new PropertyBag();
            // i is used twice per pass: the name takes its value before the increment and the key
            // takes it after. For example, the first end point is named EndPoint0 under key "1",
            // and the second is EndPoint1 under key "2", up to SI_TOTAL.
            endPointBag.setProperty(PropertyIDs.SI_NAME, "EndPoint" + i++);
            endPointBag.setProperty(PropertyIDs.SI_VALUE, endPoint);
            endPointsBag.setProperty(PropertyIDs.define(new Integer(i).toString()), endPointBag);
        }

        // The first write adds SI_END_POINTS with Property.CONTAINER rather than the 65536 flag
        // the scalar setters use; setProperty then assigns the new bag on every call.
        IProperty p = this.getProperty(PropertyIDs.define("SI_END_POINTS"));
        if (p == null)
        {
            this.properties().add(PropertyIDs.define("SI_END_POINTS"), endPointsBag, Property.CONTAINER);
            p = this.properties().getProperty(PropertyIDs.define("SI_END_POINTS"));
        }
        this.setProperty(PropertyIDs.define("SI_END_POINTS"), endPointsBag);
    }

    public Integer getSubscriptionState()
    {
        // The fallback 0 is boxed to Integer and equals ISubscriptionInfoObject.UNBREACHED, so an
        // object never given a state reads as unbreached.
        IProperty p = this.getProperty(PropertyIDs.define("SI_SUBSCRIPTION_CALCULATION_RESULT"));
        if (p == null)
        {
            return 0;
        }
        return (Integer) p.getValue();
    }

    /**
     * Any Integer is accepted; nothing limits the value to UNBREACHED, BREACHED or UNKNOWN.
     */
    public void setSubscriptionState(Integer errorState)
    {
        IProperty p = this.getProperty(PropertyIDs.define("SI_SUBSCRIPTION_CALCULATION_RESULT"));
        if (p == null)
        {
            this.properties().add(PropertyIDs.define("SI_SUBSCRIPTION_CALCULATION_RESULT"), errorState, 65536);
        }
        this.setProperty(PropertyIDs.define("SI_SUBSCRIPTION_CALCULATION_RESULT"), errorState);
    }

    /**
     * getCaluclationErrorMessage reads back the same SI_ERROR_MESSAGE property this setter writes.
     */
    public void setErrorMessage(String errorMessage)
    {
        IProperty p = this.getProperty(PropertyIDs.define("SI_ERROR_MESSAGE"));
        if (p == null)
        {
            this.properties().add(PropertyIDs.define("SI_ERROR_MESSAGE"), errorMessage, 65536);
        }
        this.setProperty(PropertyIDs.define("SI_ERROR_MESSAGE"), errorMessage);
    }

    public String getCaluclationErrorMessage()
    {
        IProperty p = this.getProperty(PropertyIDs.define("SI_ERROR_MESSAGE"));
        if (p == null)
        {
            return "";
        }
        return (String) p.getValue();
    }

    /**
     * A stored null is returned as null, unlike the absent case, which yields true.
     */
    public Boolean isEnabled()
    {
        IProperty p = this.getProperty(PropertyIDs.define("SI_SUBSCRIPTION_ENABLED"));
        if (p == null)
        {
            return true;
        }
        return (Boolean) p.getValue();
    }

    /**
     * Storing false here is what makes isEnabled report a disabled subscription.
     */
    public void setSubscriptionEnabledState(Boolean enabledState)
    {
        IProperty p = this.getProperty(PropertyIDs.define("SI_SUBSCRIPTION_ENABLED"));
        if (p == null)
        {
            this.properties().add(PropertyIDs.define("SI_SUBSCRIPTION_ENABLED"), enabledState, 65536);
        }
        this.setProperty(PropertyIDs.define("SI_SUBSCRIPTION_ENABLED"), enabledState);
    }

    /**
     * The given level is stored under SI_SUBSCRIPTION_PRIORITY unchanged, with no range enforced.
     */
    public void setSubscriptionComputationPriority(Integer meLevel)
    {
        IProperty p = this.getProperty(PropertyIDs.define("SI_SUBSCRIPTION_PRIORITY"));
        if (p == null)
        {
            this.properties().add(PropertyIDs.define("SI_SUBSCRIPTION_PRIORITY"), meLevel, 65536);
        }
        this.setProperty(PropertyIDs.define("SI_SUBSCRIPTION_PRIORITY"), meLevel);
    }
}
