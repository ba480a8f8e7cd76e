/*
 * A session for in-process callers, built from an existing serialized session and logon token plus
 * an optional configuration name and connection cache; it opens no connection itself. Its id is
 * the logon token. When no connection mode is given, the mode is derived from the serialized
 * session's prefix. getProperties adds the inproc keys to the base set and replaces a Workgroup
 * serialized session with the bare marker.
 */
package com.torvevia.sdk.core.session.cms.internal;

import com.torvevia.sdk.core.context.ContextParams;
import com.torvevia.sdk.core.session.cms.CmsInprocScheme;
import com.torvevia.sdk.core.session.scheme.IScheme;

import java.util.Properties;

/**
 * Cms Session implementation that works with inproc protocol.
 * 
 *
 */
public final class CmsInprocSession extends AbstractCmsSession {
    
    /** Default serial version UID. */
    private static final long serialVersionUID = 1L;

    /** SerializedSession starting with "Workgroup" indicates that the connection is made in WorkgroupMode.*/
    private static final String WORKGROUP = "Workgroup";
    
    /** String to define either OnLine or Workgroup cms configuration to use*/
    private String configname;
    
    /** String to define the connection cache to use*/
    private String connectionCache;

	
	public CmsInprocSession(ContextParams p) {
	    super(p);
	    // The optional configuration name and connection cache stay null when absent, and
	    // getProperties then leaves out their keys.
	    this.configname = null;
	    this.connectionCache = null;
	    
	    if(null != p.getValue(CmsInprocScheme.CONFIG_NAME)) {
	    	configname = (String) p.getValue(CmsInprocScheme.CONFIG_NAME);
	    }
	    
	    if(null != p.getValue(CmsInprocScheme.CONNECTION_CACHE)) {
	    	connectionCache = (String) p.getValue(CmsInprocScheme.CONNECTION_CACHE);
	    }
	}
    
    /**
     * The logon token serves as the id, so it is null when no token was supplied.
     */
    public String getID() {
        return getLogonToken();
    }
    
    public String getConfigName() { return configname; }
    
    @Override
    public String getConnectionMode() { 
    	String innerConnectionMode = super.getConnectionMode();
    	
    	// With no explicit mode, the prefix decides: "Workgroup..." gives "WORKGROUP" and anything
    	// else gives "ONLINE". This needs a non-null serialized session, which the scheme's check
    	// requires.
    	if(innerConnectionMode == null) {
    		if(getSerializedSession().startsWith(WORKGROUP)) {
    			innerConnectionMode = "WORKGROUP";
    		} else {
    			innerConnectionMode = "ONLINE";
    		}
    	}
    	
    	return innerConnectionMode;
    }
    
    public String getConnectionCache() { return connectionCache; }
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.core.session.ISession#getProperties()
     */
    @Override
    public Properties getProperties() {
        Properties p = super.getProperties();

        // Overwrites the full value stored by the base class with just the marker, so
        // "Workgroup:xyz" is reported as "Workgroup".
        if(getSerializedSession() != null && getSerializedSession().startsWith(WORKGROUP)) {
        	p.put(IScheme.SERIALIZED_SESSION.getName(), WORKGROUP);
        }
        
        // Put without a null test, so it needs a non-null logon token, which the scheme's check
        // also requires.
        p.put("inproc.logontoken", getLogonToken());
        
        if(getConfigName() != null) {
        	p.put(CmsInprocScheme.CONFIG_NAME.getName(), getConfigName());
        }
        
        if(getConnectionCache()!= null) {
        	p.put(CmsInprocScheme.CONNECTION_CACHE.getName(), getConnectionCache());
        }
        
        return(p);
        
    }
    
    @SuppressWarnings("unchecked")
    public <T> T getAdapter(Class<T> clazz) {
        T adapter = null;
        // Matches only this exact class; asking for a supertype or interface returns null.
        if (CmsInprocSession.class.equals(clazz)) {
            adapter = (T) this;
        }
        return adapter;
    }
    

    
}
