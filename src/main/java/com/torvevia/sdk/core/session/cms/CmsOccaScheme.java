/*
 * Validates the parameters for, and creates, sessions opened through a security session or a
 * serialized session. createSession hands the parameters to CmsOccaSession, while check returns a
 * map from each offending parameter to the exception describing it, where an empty map means the
 * parameters are acceptable. The rule check enforces is that exactly one of SERIALIZED_SESSION and
 * SECURITY_SESSION is supplied. Supplying neither reports both as missing, and supplying both
 * reports both as too many. SCHEME is the only instance, since the constructor is private.
 */
package com.torvevia.sdk.core.session.cms;

import com.torvevia.sdk.core.context.ContextParam;
import com.torvevia.sdk.core.context.ContextParams;
import com.torvevia.sdk.core.context.MissingParameterException;
import com.torvevia.sdk.core.context.TooMuchParametersException;
import com.torvevia.sdk.core.exception.ExceptionBuilder;
import com.torvevia.sdk.core.session.ISession;
import com.torvevia.sdk.core.session.cms.internal.CmsOccaSession;
import com.torvevia.sdk.core.session.scheme.IScheme;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Cms Repository scheme to be used with occa.
 *
 */
public final class CmsOccaScheme extends CmsScheme {

    /** Default serial version uid. */
    private static final long serialVersionUID = 1L;
    
    /** Singleton. */
    public static final IScheme SCHEME = new CmsOccaScheme();
    
    /** Scheme parameter: The security session. */
    public static final ContextParam SECURITY_SESSION = new ContextParam(CmsOccaScheme.class, "security.session", ISecuritySession.class );

    /** Scheme parameter: The server to open the connection with. */
    public static final ContextParam SERVER_ID = new ContextParam(CmsOccaScheme.class, "server.id", String.class);

    /** Ensures this class is singleton. */
    private CmsOccaScheme() { super("cms.occa"); }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.sdk.core.session.scheme.IScheme#createSession(com.torvevia.sdk.core.context.ContextParams)
     */
    public ISession createSession(ContextParams p) {
        // Builds the session directly from the parameters without calling check, so validating
        // them is left to the caller; the constructor may throw CoreException if the serialized
        // session cannot be resolved.
        return new CmsOccaSession(p);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.sdk.core.session.scheme.IScheme#check(com.torvevia.sdk.core.context.ContextParams)
     */
    public Map<ContextParam, Exception> check(ContextParams p) {
        Map<ContextParam, Exception> invalid = new HashMap<ContextParam, Exception>();
        
        // Neither source was supplied, so both inner tests hold and both parameters are reported.
        // For example, passing only LOGON_TOKEN yields a map of two entries, each holding a
        // MissingParameterException.
        if (null == p.getValue(CmsOccaScheme.SERIALIZED_SESSION) && null == p.getValue(CmsOccaScheme.SECURITY_SESSION)) {
            if(null == p.getValue(SERIALIZED_SESSION)) {
                Exception ex = ExceptionBuilder.make(MissingParameterException.class, new Serializable[]{SERIALIZED_SESSION});
                invalid.put(SERIALIZED_SESSION, ex);
            }
            
            if(null == p.getValue(SECURITY_SESSION)) {
                Exception ex = ExceptionBuilder.make(MissingParameterException.class, new Serializable[]{SECURITY_SESSION});
                invalid.put(SECURITY_SESSION, ex);
            }
        } else if (null != p.getValue(SERIALIZED_SESSION) && null != p.getValue(SECURITY_SESSION)) {
            Exception ex = ExceptionBuilder.make(TooMuchParametersException.class, new Serializable[]{SERIALIZED_SESSION});
            invalid.put(SERIALIZED_SESSION, ex);
            ex = ExceptionBuilder.make(TooMuchParametersException.class, new Serializable[]{SECURITY_SESSION});
            invalid.put(SECURITY_SESSION, ex);
        }

        return invalid;
    }

    
}
