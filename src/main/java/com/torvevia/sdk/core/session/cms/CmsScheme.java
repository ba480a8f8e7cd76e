package com.torvevia.sdk.core.session.cms;

import com.torvevia.sdk.core.context.ContextParam;
import com.torvevia.sdk.core.session.scheme.AbstractScheme;

/**
 * Cms Repository base class.
 *
 */
public abstract class CmsScheme extends AbstractScheme {

    /** Default serial version uid. */
    private static final long serialVersionUID = 1L;
    
    /** String to define either OnLine or Workgroup cms connection mode.*/
    public static final ContextParam CONNECTION_MODE = new ContextParam(CmsScheme.class, "connectionMode", String.class);
    
    
    /**
     * Same behavior than {@link AbstractScheme#AbstractScheme(String)}
     * @param name the name of this scheme
     */
    protected CmsScheme(String name) { super(name); }

}
