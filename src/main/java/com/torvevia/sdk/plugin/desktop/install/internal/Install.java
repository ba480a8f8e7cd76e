/*
 * Represents an installation profile stored as a system info object, with its installed services,
 * installed containers, enterprise nodes and placeholders each wrapped lazily over the object's
 * property bag and cached in fields. For event type 2 it returns a listener that passes the
 * relatives set on first. The listener then throws if any service or container listed under the
 * deletion properties is still referenced through one of this profile's enterprise nodes.
 */
package com.torvevia.sdk.plugin.desktop.install.internal;

import com.torvevia.sdk.plugin.desktop.common.IInstalledObjects;
import com.torvevia.sdk.plugin.desktop.common.INameValuePairs;
import com.torvevia.sdk.plugin.desktop.common.internal.InstalledObjects;
import com.torvevia.sdk.plugin.desktop.common.internal.NameValuePairs;
import com.torvevia.sdk.plugin.desktop.install.IInstall;
import com.torvevia.sdk.plugin.desktop.install.IInstallBase;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class Install extends AbstractInfoObject implements IInstall
{
	/**
	 * Each wrapper stays null until its getter first runs and is then cached for every later call.
	 */
	private InstalledObjects 	m_installedServices;
	private InstalledObjects	m_installedContainers;
	private Set					m_entNodeSet;
    private NameValuePairs      m_placeholders;

	/**
	 * Ctor.
	 */
	Install()
	{
		// Both constructors create the relatives set, so getObjectRelatives never returns null and
		// the listener always has a set to pass on.
		m_objRels = new HashSet();
	}

	/**
	 * Ctor.
	 * 
	 * @param bag the given io's properties.
	 */
	Install(IProperties bag)
	{
		super(bag);
		m_objRels = new HashSet();
	}

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject#initialize(com.dranetor.sdk.occa.security.internal.ISecuritySession, com.dranetor.sdk.occa.infostore.IInfoObjects, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex, short)
     */
    public void initialize( ISecuritySession session, IInfoObjects collection, ObjectID_Ex id,
        short serverType ) throws SDKException
    {
        // The superclass must initialize first so the property bag exists before the system-object
        // flag and the parent ID are written; the parent ID is the install type ID, 53.
        super.initialize( session, collection, id, serverType );

        setProperty( PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE );
        setProperty( PropertyIDs.SI_PARENTID, IInstallBase.TYPEID );
    }
	
	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject#getInfoObjectEventListener(int)
	 */
	public IInfoObjectEventListener getInfoObjectEventListener(int type)
	{
        // The inherited listener is captured in a final local so the anonymous listener can hand
        // it back through getSuperEventListener.
        final IInfoObjectEventListener superListener = super.getInfoObjectEventListener( type );

        IInfoObjectEventListener listener;
        switch( type )
        {
		// Only event type 2 gets the extra handling; every other type returns the inherited
		// listener unchanged.
		case 2:
			listener = new AbstractInfoObjectEventListener()
			{
				protected IInfoObjectEventListener getSuperEventListener()
				{
					return superListener;
				}
	
				// Relatives are processed before either removal check, and services are checked
				// before containers, so when both a service and a container are in use the service
				// error is the one thrown.
				protected void processEvent(IInfoObjectEvent event) throws SDKException
				{
					// Only existing objects are processed.
					if( !isNew() )
					{
						// Propagate any changes made to the ObjectRelatives to the installer
						processObjectRelatives( m_objRels );
	
						IInternalInfoStore infoStore = event.getInfoStore();
	
						// Fail if a removed service or container is still in use.
						propagateInstalledServiceRemoval( infoStore );
						propagateInstalledContainerRemoval( infoStore );
					}
				}
			};
			break;
		default:
			listener = superListener;
			break;
		}

		return listener;
	}

	/**
	 * Propagates removal of installed services to the installer.
	 * 
	 * @param infoStore the given InfoStore.
	 * @throws SDKException
	 */
	void propagateInstalledServiceRemoval(IInternalInfoStore infoStore) throws SDKException
	{
		// Determine which installed services have been removed
		Property pty = properties().get( PropertyIDs.SI_ADM_DEL_INSTALLED_SERVICE );
		// Without the deletion property the method returns without running any query.
		if( pty != null )
		{
			PropertyBag bag = pty.getPropertyBag();
			Iterator itr = bag.allIterator();
			// A set collapses repeated IDs, so each removed service is queried once: entries with
			// SI_ID 12, 12 and 40 lead to two queries.
			Set serviceIDs = new HashSet();
			while( itr.hasNext() )
			{
				Property aProperty = (Property)itr.next();
				// Only struct entries carry an SI_ID
				if( (aProperty.getFlags() & Property.CONTAINER) != 0 )
				{
					bag = aProperty.getPropertyBag();
					serviceIDs.add( new Integer( bag.getInt( PropertyIDs.SI_ID ) ) );
				}
			}
			
			// Query for those services to see if they are in use
			itr = serviceIDs.iterator();
			while( itr.hasNext() )
			{
				Integer serviceID = (Integer)itr.next();
	            // The query matches records under two CHILDREN conditions, one tying them to an
	            // enterprise node of the install whose SI_ID is this object's ID and one to the
	            // removed service's SI_ID; the doubled single quotes nest a quoted name inside a
	            // single-quoted condition.
	            String strQuery = "select SI_HOSTED_SERVICES from CI_SYSTEMOBJECTS where " +
		            				"CHILDREN(\"SI_NAME='EnterpriseNode-Server'\"," +
				    							"\"CHILDREN('SI_NAME=''Install-EnterpriseNode''', 'SI_ID=" + this.getID() + "')\") AND " +
		            				"CHILDREN(\"SI_NAME='Service-Server'\", " +
				    							"\"SI_ID=" + serviceID + "\")";
	            IInfoObjects iobjs = infoStore.query( strQuery );
	            // The first non-empty result throws ServiceInUse with that ID and skips the
	            // remaining IDs; HashSet order is unspecified, so when several services are in use
	            // the reported one is not fixed.
	            if( iobjs.size() > 0 )
	            {
	            	throw new SDKException.ServiceInUse( serviceID );
	            }
			}
		}
	}
	
	/**
	 * Propagates removal of installed containers to the installer.
	 * 
	 * @param infoStore the given InfoStore.
	 * @throws SDKException
	 */
	void propagateInstalledContainerRemoval(IInternalInfoStore infoStore) throws SDKException
	{
		// Determine which installed containers have been removed
		Property pty = properties().get( PropertyIDs.SI_ADM_DEL_INSTALLED_CONTAINER );
		// Mirrors the service check, using the container deletion property, the service-container
		// relation and ServiceContainerInUse; changes to one method usually belong in both.
		if( pty != null )
		{
			PropertyBag bag = pty.getPropertyBag();
			Iterator itr = bag.allIterator();
			Set containerIDs = new HashSet();
			while( itr.hasNext() )
			{
				Property aProperty = (Property)itr.next();
				// Only struct entries carry an SI_ID
				if( (aProperty.getFlags() & Property.CONTAINER) != 0 )
				{
					bag = aProperty.getPropertyBag();
					containerIDs.add( new Integer( bag.getInt( PropertyIDs.SI_ID ) ) );
				}
			}
			
			// Query for those containers to see if they are in use
			itr = containerIDs.iterator();
			while( itr.hasNext() )
			{
				Integer containerID = (Integer)itr.next();
	            // Same shape as the service query, but it selects SI_CONFIGURED_CONTAINERS and
	            // relates records to the container's SI_ID.
	            String strQuery = "select SI_CONFIGURED_CONTAINERS from CI_SYSTEMOBJECTS where " +
		            				"CHILDREN(\"SI_NAME='EnterpriseNode-Server'\"," +
				    							"\"CHILDREN('SI_NAME=''Install-EnterpriseNode''', 'SI_ID=" + this.getID() + "')\") AND " +
		            				"CHILDREN(\"SI_NAME='ServiceContainer-Server'\", " +
				    							"\"SI_ID=" + containerID + "\")";
	            IInfoObjects iobjs = infoStore.query( strQuery );
	            if( iobjs.size() > 0 )
	            {
	            	throw new SDKException.ServiceContainerInUse( containerID );
	            }
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.install.IInstallBase#getInstalledContainers()
	 */
	public IInstalledObjects getInstalledContainers() throws SDKException
	{
		// The wrapper is built once over SI_INSTALLED_CONTAINERS with this object as owner, and
		// later calls return that same instance.
		if( m_installedContainers == null )
		{
			m_installedContainers = new InstalledObjects();
			m_installedContainers.initialize( PropertyIDs.SI_INSTALLED_CONTAINERS, "INSTALLED_CONTAINER", this );
		}

		return m_installedContainers;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.install.IInstallBase#getInstalledServices()
	 */
	public IInstalledObjects getInstalledServices() throws SDKException
	{
		// Same lazy, cached pattern as the containers, backed by SI_INSTALLED_SERVICES.
		if( m_installedServices == null )
		{
			m_installedServices = new InstalledObjects();
			m_installedServices.initialize( PropertyIDs.SI_INSTALLED_SERVICES, "INSTALLED_SERVICE", this );
		}

		return m_installedServices;
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.install.IInstallBase#getEnterpriseNodes()
	 */
	public Set getEnterpriseNodes() throws SDKException
	{
		if( m_entNodeSet == null )
		{
			// isNew() is read only on this first call, so the relatives set keeps the
			// new-or-existing state from that moment.
			m_entNodeSet = new ObjectRelatives();
			((ObjectRelatives)m_entNodeSet).initialize( PropertyIDs.SI_INSTALL_ENTNODE, properties(), false, isNew() );
		}

		return m_entNodeSet;
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.install.IInstallBase#getPlaceholders()
	 */
    public INameValuePairs getPlaceholders()
    {
        if( m_placeholders == null )
        {
            // The cast requires properties() to return a PropertyBag, and it throws
            // ClassCastException otherwise.
            PropertyBag parentBag = (PropertyBag)properties();
            PropertyBag bag = parentBag.getProperties( PropertyIDs.SI_PLACEHOLDERS );
            // A missing placeholder array is created empty, so the first read on an object without
            // placeholders adds SI_PLACEHOLDERS to its properties.
            if( bag == null )
            {
                Property aProperty = parentBag.addArray( PropertyIDs.SI_PLACEHOLDERS );
                bag = aProperty.getPropertyBag();
            }

            m_placeholders = new NameValuePairs( bag );

        }

        return m_placeholders;
    }

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject#getObjectRelatives()
	 */
	public Set getObjectRelatives()
	{
		// Returns the field itself, so elements callers add are the ones processEvent passes to
		// processObjectRelatives.
		return m_objRels;
	}

	/**
	 * Shared by getObjectRelatives and the event listener, and assigned in both constructors.
	 */
	Set m_objRels;
}
