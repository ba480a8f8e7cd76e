package com.torvevia.sdk.core.session.cms;

import com.torvevia.sdk.core.context.ContextParam;
import com.torvevia.sdk.core.context.ContextParams;
import com.torvevia.sdk.core.context.MissingParameterException;
import com.torvevia.sdk.core.exception.ExceptionBuilder;
import com.torvevia.sdk.core.session.ISession;
import com.torvevia.sdk.core.session.cms.internal.CmsInprocSession;
import com.torvevia.sdk.core.session.scheme.IScheme;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Cms Repository scheme that uses the inproc protocol.
 *
 */
public final class CmsInprocScheme extends CmsScheme {
    
    /** Default serial version uid. */
    private static final long serialVersionUID = 1L;
    
    /** Singleton */
    public static final IScheme SCHEME = new CmsInprocScheme();
    
    /** Scheme parameter: the cms configuration name. */
    public static final ContextParam CONFIG_NAME = new ContextParam(CmsInprocScheme.class, "inproc.configname", String.class);    
    
    /** Scheme parameter: the connection cache. */
    public static final ContextParam CONNECTION_CACHE = new ContextParam(CmsInprocScheme.class, "inproc.connectioncache", String.class);

   
    /** Ensures this class is singleton. */
    private CmsInprocScheme() { super("cms.inproc"); }



    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.sdk.core.session.scheme.IScheme#createSession(com.torvevia.sdk.core.context.ContextParams)
     */
    public ISession createSession(ContextParams p) {        
        // No validation happens here; the parameters are meant to have passed check() first, since
        // the session relies on the serialized session and the logon token.
        return new CmsInprocSession(p);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.sdk.core.session.scheme.IScheme#check(com.torvevia.sdk.core.context.ContextParams)
     */
    public Map<ContextParam, Exception> check(ContextParams p) {
        // Each parameter that fails gets its own entry, so a caller sees every problem at once. An
        // empty map means both mandatory values are present.
        Map<ContextParam, Exception> invalid = new HashMap<ContextParam, Exception>();
        
        /*Check Mandatory Parameters that need to be present for Session Creation used via in-proc calls.*/
        if(null == p.getValue(SERIALIZED_SESSION)) {
        	Exception ex = ExceptionBuilder.make(MissingParameterException.class, new Serializable[]{SERIALIZED_SESSION});
        	invalid.put(SERIALIZED_SESSION, ex);
        }
        
        // This is tested apart from the serialized session, so when both values are absent the map
        // holds two entries.
        if(null == p.getValue(LOGON_TOKEN)) {
        	Exception ex = ExceptionBuilder.make(MissingParameterException.class, new Serializable[]{LOGON_TOKEN});
        	invalid.put(LOGON_TOKEN, ex);
        }

        return invalid;
    }

}
