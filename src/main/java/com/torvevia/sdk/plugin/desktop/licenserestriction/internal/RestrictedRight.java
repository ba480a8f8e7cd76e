/*
 * Value object for one restricted right, filled from that right's property set at construction and
 * never changed afterwards. The constructor copies the base id, kind, owner and system flags and
 * applicable kind, normalizing missing strings, and resolves the right type id through
 * SecurityValidator. Most getters raise and lower the AspectJ control-flow counter on
 * LoggingContextAspect around the field read. getRightPluginKind and toString first test that
 * counter: when no enclosing flow is counted they push a trace scope with TraceHelper and pop it
 * in finally. Nested calls therefore add no extra scopes.
 */
package com.torvevia.sdk.plugin.desktop.licenserestriction.internal;

import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.plugin.desktop.licenserestriction.IRestrictedRight;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.SecurityValidator;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.sap.tracelog.Scope;

public class RestrictedRight implements IRestrictedRight
{    
    private IPluginMgr m_pluginMgr;
    private int m_baseID;
    private String m_kind;
    private boolean m_isOwner;
    private boolean m_isSystem;
    private String m_applicableKind;
    private short m_typeID;

    public RestrictedRight(IPluginMgr pluginMgr, IProperties properties) throws SDKException
    {
        m_pluginMgr = pluginMgr;
        m_baseID = properties.getInt(PropertyIDs.SI_ID);
        m_kind = properties.getString(PropertyIDs.SI_RIGHT_KIND);
        // A missing kind becomes an empty string, so the key and toString text built from it never
        // contain the word "null".
        if (m_kind == null)
            m_kind = "";
        m_isOwner = properties.getBoolean(PropertyIDs.SI_OWNER_RIGHT);
        m_isSystem = properties.getBoolean(PropertyIDs.SI_SYSTEM_RIGHT);
        m_applicableKind = properties.getString(PropertyIDs.SI_RIGHT_APPLIES_TO_KIND);
        // A missing or empty applicable kind becomes "Any". This matches the value
        // RestrictedRights uses for empty or ANY descriptor types, so both key forms agree.
        if (m_applicableKind == null || "".equals(m_applicableKind))
        {
            m_applicableKind = "Any";
        }
        
        // An empty kind gives type 0 without consulting the plugin manager. Any other kind is
        // looked up through the plugin manager, and a lookup failure propagates as SDKException
        // from the constructor.
        m_typeID = (SecurityValidator.isEmptyType(m_kind))?(short)0:SecurityValidator.getRightTypeID(m_pluginMgr, m_kind );
    }

    @Override
	public int getBaseID()
    {
        // The increment and decrement in try/finally keep the counter balanced on every exit.
        // While it is above zero, getRightPluginKind and toString see isValid as true and skip
        // pushing a trace scope.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            return m_baseID;
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    // traced only when not already inside a logging context
    @Override
	public String getRightPluginKind()
    {
        // True when called inside a counted flow, for example from toStringInContext, so no second
        // trace scope is pushed.
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid())
        {
            return kindInContext();
        }
        BooleanHolder setBySDK = new BooleanHolder();
        // The same holder and scoper are passed to pop in finally, so each push is paired with
        // exactly one pop even if the body throws.
        Scope.Scoper scoper = TraceHelper.push("RestrictedRight", "getRightPluginKind", setBySDK);
        try
        {
            return kindInContext();
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    /**
     * Returns the kind under the counter, so any traced code reached from here sees it is already
     * in context.
     */
    private String kindInContext()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            return m_kind;
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    @Override
    public int getRightPluginType()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            return m_typeID;
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Unlike most getters, this one and isSystemRight read their field without touching the
     * counter.
     */
    @Override
	public String getApplicableKind()
    {
        return m_applicableKind;
    }

    @Override
	public boolean isOwner()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            return m_isOwner;
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    @Override
	public boolean isSystemRight()
    {
        return m_isSystem;
    }

    // right=baseID;kind=...;owner=...;system=...;applicableKind=...
    @Override
    public String toString()
    {
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid())
        {
            return toStringInContext();
        }
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push("RestrictedRight", "toString", setBySDK);
        try
        {
            return toStringInContext();
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private String toStringInContext()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // For a right with id 5, no kind, owner set, system clear and no applicable kind, this
            // gives "right=5;kind=;owner=true;system=false;applicableKind=Any". The nested
            // getRightPluginKind call sees the raised counter, so the whole call pushes a single
            // trace scope.
            return "right=" + getBaseID() + ";kind=" + getRightPluginKind() + ";owner=" + isOwner() + ";system=" + isSystemRight() + ";applicableKind=" + getApplicableKind();
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
    
    @Override
    @Deprecated
    public int getID()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            return m_baseID;
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
}
