/*
 * Holds the connection mode, serialized session and logon token that each CMS session carries,
 * copying each one from the parameters when the session is constructed. Subclasses may replace the
 * serialized session and token afterwards through the setters. getProperties reads through the
 * getters, so an overriding getter, such as a subclass's derived connection mode, decides what
 * ends up in the result.
 */
package com.torvevia.sdk.core.session.cms.internal;

import com.torvevia.sdk.core.context.ContextParams;
import com.torvevia.sdk.core.session.ISession;
import com.torvevia.sdk.core.session.cms.CmsScheme;
import com.torvevia.sdk.core.session.scheme.IScheme;

import java.util.Properties;

/**
 * Cms Session provide a base implementation of Cms Session class.
 * It uses SerializedSession and LogonToken to open session.
 * 
 *
 */
abstract class AbstractCmsSession implements ISession {
    
    /** Default serial version UID. */
    private static final long serialVersionUID = 1L;
	
	/**
	 * Each of these stays null when its parameter is absent, so null means not supplied.
	 */
	private String connectionMode;
	private String serializedSession;
	private String logonToken;
    
    
	/* Cached Property names. */
	final static public String APSNAME = "session.apsname";
	final static public String USERURI = "session.useruri";
    final static public String CLUSTERNAME = "session.clustername";
    
    /**
     * Creates an AbstractCmsSession from a set of parameters.
     * @param p the parameters that describe the connection.
     */
	public AbstractCmsSession(ContextParams p) {
		super();
        this.connectionMode = null;
        this.serializedSession = null;
        this.logonToken = null;
        // The casts assume the parameter values are Strings; any other type throws
        // ClassCastException here.
        if(null != p.getValue(CmsScheme.CONNECTION_MODE)) {
        	connectionMode = (String) p.getValue(CmsScheme.CONNECTION_MODE);
        }
        
        if(null != p.getValue(IScheme.SERIALIZED_SESSION)) {
        	serializedSession = (String) p.getValue(IScheme.SERIALIZED_SESSION);
        }

        if(null != p.getValue(IScheme.LOGON_TOKEN)) {
        	logonToken = (String) p.getValue(IScheme.LOGON_TOKEN);
        }
	}

	public String getConnectionMode() { return connectionMode; }
    
    /** {@inheritDoc} */
    public String getSerializedSession() { return serializedSession; }
    
    public void setSerializedSession(String serializedSession) 
    { this.serializedSession = serializedSession; }

    public String getLogonToken() { return logonToken; }
    
    public void setLogonToken(String logonToken) { this.logonToken = logonToken; }
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.core.session.ISession#getProperties()
     */
    public Properties getProperties() {
        Properties p = new Properties();
        // Added unconditionally, and Properties rejects null values, so this relies on
        // getConnectionMode returning non-null; both subclasses override it to supply a default.
        p.put(CmsScheme.CONNECTION_MODE.getName(), getConnectionMode());
        
        // Optional values are added only when present, because a null value would make put throw.
        if(getSerializedSession() != null) {
        	p.put(IScheme.SERIALIZED_SESSION.getName(), getSerializedSession());
        }
        
        if(getLogonToken() != null) {
        	p.put(IScheme.LOGON_TOKEN.getName(), getLogonToken());
        }
        
        return p;
    }
    
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.core.session.ISession#destroy()
     */
    public void destroy() {
    }
    
    
}
