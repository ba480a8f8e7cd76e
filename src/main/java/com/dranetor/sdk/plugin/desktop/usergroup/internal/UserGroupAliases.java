package com.dranetor.sdk.plugin.desktop.usergroup.internal;

import com.torvevia.sdk.aspect.LogThis;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAlias;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAliases;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Set of user group aliases keyed by user group name (the UserGroupAlias.KEY_ID property); members
 * are wrapped from the property bag on demand.
 */
class UserGroupAliases extends AbstractSDKSet<IUserGroupAlias> implements IUserGroupAliases 
{
	/**
	 * Constructor
	 * @param bag the PropertyBag for all the children 
	 * (in our case user group names).
	 * @param session the user's security session
	 */
    UserGroupAliases(PropertyBag bag, ISecuritySession session)
    {
    	// display key for this Set is the user group name, 
    	// which is stored in the UserGroupAlias.KEY_ID property.
    	super(bag, PropertyIDs.SI_TOTAL, UserGroupAlias.KEY_ID, false);
        // Kept so every alias this set creates, whether new or read from the bag, is given the
        // same session.
        m_session=session;
    }
    
    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAliases#addNew(java.lang.String, boolean)
     */
    @LogThis
	public IUserGroupAlias addNew(String aliasName, boolean disabled) { 
		// create a new aliased user group, and add it
        UserGroupAlias newItem = new UserGroupAlias(m_session);
        newItem.initialize(aliasName,disabled);
        // Returns null rather than the item when addNewObjectToCollection reports false, so
        // callers must check for null.
        return addNewObjectToCollection(newItem) ? newItem : null;
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAliases#addExisting(java.lang.String, java.lang.String, boolean)
     */
    @LogThis
	public IUserGroupAlias addExisting(String aliasName, String aliasId, boolean disabled) { 
		// create a new aliased user group, and add it
        UserGroupAlias newItem = new UserGroupAlias(m_session);
        // Same as addNew but keeps the given alias ID; also returns null when the item is not
        // accepted.
        newItem.initialize(aliasName,aliasId,disabled);
        return addNewObjectToCollection(newItem) ? newItem : null;
    }

    /* 
     * (non-Javadoc)
     * @see com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAliases#add(java.lang.String, boolean)
     */
    @LogThis
	public IUserGroupAlias add(String aliasName, boolean disabled) {
		// Only delegates, so any change to addNew applies here too.
		return addNew(aliasName,disabled);
	}
        
	/* (non-Javadoc)
	 * @see com.dranetor.sdk.properties.internal.AbstractSDKSet#createCollectionObject(int)
	 */
	protected IUserGroupAlias createCollectionObject(int index) 
	{
		// create an aliased user group from the property bag.
		return new UserGroupAlias((IProperties)m_bag.get(index), m_session);
	}

	/** The user's security session */
	protected ISecuritySession m_session;
}
