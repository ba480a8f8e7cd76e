/*
 * A session that either resolves a live enterprise session from a serialized session or takes a
 * security session supplied directly. The constructor settles the serialized session and the
 * security session. If no logon token was passed in, it also fills one in from the security
 * session's token manager. SDK failures along the way are rethrown as CoreException. getID,
 * getAdapter and getProperties all read the stored security session, so when it is null the id is
 * empty and no session-derived properties appear.
 */
package com.torvevia.sdk.core.session.cms.internal;

import com.torvevia.sdk.core.CoreException;
import com.torvevia.sdk.core.context.ContextParams;
import com.torvevia.sdk.core.session.cms.CmsOccaScheme;
import com.torvevia.sdk.core.session.scheme.IScheme;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.internal.IEnterpriseSessionSecurity;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.Properties;

/**
 * Cms Session implementation that works using OCCA APIs.
 * 
 *
 */
public final class CmsOccaSession extends AbstractCmsSession {
    
    /** Default serial version UID. */
    private static final long serialVersionUID = 1L;
    
	private String serverId;
	private ISecuritySession securitySession;
	
    /* Property names. */
	final static public String SERVER_ID = CmsOccaScheme.SERVER_ID.getName();

	public CmsOccaSession(ContextParams p) {
	    super(p);
	    // openSession returns null unless a serialized session parameter was given.
	    IEnterpriseSession ies = openSession(p);
	    if (null == ies) {
	        // No enterprise session was resolved, so the serialized session copied by the base
	        // constructor is cleared. The security session comes from the parameter and may be
	        // null.
	        this.setSerializedSession(null);
	        this.securitySession = (ISecuritySession) p.getValue(CmsOccaScheme.SECURITY_SESSION);	        
	    } else {
	        try {
                // Stores the serialized form reported by the resolved session in place of the
                // caller's string.
                this.setSerializedSession(ies.getSerializedSession());
            } catch (SDKException e) {
                throw new CoreException(e);
            }
	        // The cast assumes the resolved session implements IEnterpriseSessionSecurity;
	        // otherwise it throws ClassCastException.
	        this.securitySession = ((IEnterpriseSessionSecurity) ies).getSecuritySession();
	    }	    
        // A caller-supplied token always wins. The default token is fetched only when a security
        // session exists, and otherwise the token stays null.
        if(null != this.securitySession && this.getLogonToken() == null) {
            try {
                this.setLogonToken(this.securitySession.getLogonTokenMgr().getDefaultToken());
            } catch (SDKException e) {
                throw new CoreException(e);
            }
        }
	    
        if(null != p.getValue(CmsOccaScheme.SERVER_ID)) {
            setServerId(((String) p.getValue(CmsOccaScheme.SERVER_ID)));
        }
	    
	}
    
    public String getID() {
        ISecuritySession ss = getSecuritySession();
        // Returns an empty string instead of null when there is no security session.
        return (null==ss) ? "" : ss.getLogonToken();
    }
    
    public ISecuritySession getSecuritySession() { return securitySession; }

    private IEnterpriseSession openSession(ContextParams p) {
        IEnterpriseSession result = null;
        
        if(null != p.getValue(IScheme.SERIALIZED_SESSION)) {
        	String serializedSession = (String) p.getValue(IScheme.SERIALIZED_SESSION);
            result =  resolveSerializedSession(serializedSession);
        }
        
        return result;    
    }
	
    protected IEnterpriseSession resolveSerializedSession( final String serializedSession ){
        try {
            // SDKException is wrapped in the unchecked CoreException, so a serialized session that
            // cannot be resolved makes the constructor fail.
            return CrystalEnterprise.getSessionMgr().getSession(serializedSession);
        } catch (SDKException e) {
            throw new CoreException(e);
        }
    }
    
    @Override
    public String getConnectionMode() { 
        String innerConnectionMode = super.getConnectionMode();
        // Unlike the inproc session, no mode is inferred from the serialized session here; an
        // unset mode always becomes "ONLINE".
        if(innerConnectionMode == null) {
            innerConnectionMode = "ONLINE";
        }
        
        return innerConnectionMode;
    }

	private String getServerId() { return serverId; }
	
	private void setServerId(String aServerId) { serverId = aServerId; }
    
    
    @SuppressWarnings("unchecked")
    public <T> T getAdapter(Class<T> clazz) {
        T adapter = null;
        if (CmsOccaSession.class.equals(clazz)) {
            adapter = (T) this;
        }
        // Tested after the class match; asking for ISecuritySession returns the stored security
        // session, which may be null, and any other class yields null.
        if (ISecuritySession.class.equals(clazz)) {
            adapter = (T) getSecuritySession();
        }
        
        return adapter;
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.core.session.ISession#getProperties()
     */
	@Override
	public Properties getProperties() {
        Properties p = super.getProperties();
        // The server id is set only from the constructor parameter, so this key appears only when
        // SERVER_ID was supplied.
        if (null != getServerId()) {
        	p.put(SERVER_ID, getServerId());
        }

        ISecuritySession ss = getSecuritySession();
        if(ss != null) {
        	// Uses a key distinct from the base class's LOGON_TOKEN entry and takes its value from
        	// the live security session. Properties rejects nulls, so each of these four getters
        	// must return a non-null value.
        	p.put("session.logontoken", ss.getLogonToken());
        	
	        p.put(APSNAME, ss.getAPSName());
	        p.put(CLUSTERNAME, ss.getClusterName());
	        p.put(USERURI, ss.getUserURI());
        }
        
        return p;
	}

    @Override
    public void destroy() {
        super.destroy();
    }
    
    
    
}
