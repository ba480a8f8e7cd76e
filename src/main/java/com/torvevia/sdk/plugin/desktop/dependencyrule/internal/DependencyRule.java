package com.torvevia.sdk.plugin.desktop.dependencyrule.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IUsingRelationships;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Collections;
import java.util.List;

/**
 * Represents a dependency rule info object.
 */
public class DependencyRule extends AbstractInfoObject implements IDependencyRule
{
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.desktop.dependencyrule.internal.DependencyRule");

    /**
     * Filled on the first getPropertyNames call and never rebuilt, so later changes to
     * SI_PROPERTY_NAMES are not seen by this instance.
     */
    private List<String> m_propNames;
    /**
     * Created once by getRelationships and reused on every later call.
     */
    private UsingRelationships m_relationships;

    /*
     * (non-Javadoc)
     * @see
     * com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject#initialize(com.dranetor
     * .sdk.occa.security.internal.ISecuritySession,
     * com.dranetor.sdk.occa.infostore.IInfoObjects,
     * com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex, short)
     */
    @Override
    public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type)
            throws SDKException
    {
        super.initialize(session, collection, id, type);
    }

    /*
     * @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject#getInfoObjectEventListener(int)
     */
    @Override
    public IInfoObjectEventListener getInfoObjectEventListener(int type)
    {
        // For event type 2 the listener is wrapped so that processing the event fails
        // while this rule is still new.
        final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(type);
        // For any type other than 2, the listener from the superclass is returned unchanged.
        IInfoObjectEventListener listener = superListener;

        if (type == 2)
        {
            // The wrapper returns the original listener through getSuperEventListener and adds
            // only the isNew check in processEvent.
            listener = new AbstractInfoObjectEventListener()
            {
                @Override
                protected IInfoObjectEventListener getSuperEventListener()
                {
                    return superListener;
                }

                @Override
                protected void processEvent(IInfoObjectEvent ev) throws SDKException
                {
                    // a new dependency rule is not initialized yet
                    if (isNew())
                    {
                        // Raised only while isNew() holds. Once the rule is no longer new, this
                        // processEvent does nothing itself.
                        throw new SDKException.PluginInitialization("CrystalEnterprise.DependencyRule");
                    }
                }

            };
        }

        return listener;
    }

    /**
     * Returns the kind of objects this rule applies to (SI_DEPENDEE_APPLICABLE_KIND).
     */
    public String getApplicableDependeeKind() throws SDKException
    {
        return properties().getString(PropertyIDs.SI_DEPENDEE_APPLICABLE_KIND);
    }

    /**
     * Returns the kind of dependent objects of this rule (SI_DEPENDENT_APPLICABLE_KIND).
     */
    public String getApplicableDependentKind() throws SDKException
    {
        return properties().getString(PropertyIDs.SI_DEPENDENT_APPLICABLE_KIND);
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRuleBase#
     * getPropertyNames()
     */
    public List<String> getPropertyNames()
    {
        if (m_propNames == null)
        {
            PropertyBag propBag = ((PropertyBag) properties()).getPropertyBag(PropertyIDs.SI_PROPERTY_NAMES);
            if (propBag == null)
            {
                // A missing bag yields an empty list rather than null, so callers can iterate
                // without a null check.
                m_propNames = Collections.<String>emptyList();
            } else
            {
                // Wrapped unmodifiable so callers cannot alter the cached list that every later
                // call returns.
                m_propNames = Collections.unmodifiableList(new PropertyArrayHelper(propBag, PropertyIDs.SI_TOTAL));
            }
        }
        return m_propNames;
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRuleBase#
     * isCollection()
     */
    public boolean isCollection()
    {
        // An absent SI_IS_COLLECTION counts as true, as the interface states, so a non-collection
        // rule must store false explicitly.
        if (!properties().containsKey(PropertyIDs.SI_IS_COLLECTION))
        {
            return true;
        }
        return properties().getBoolean(PropertyIDs.SI_IS_COLLECTION);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRuleBase#getDependencyType
     * ()
     */
    public int getDependencyType()
    {
        // Unlike the start version, there is no presence check here.
        return properties().getInt(PropertyIDs.SI_DEPENDENCY_TYPE);
    }

    /**
     * Returns the filter that determines the objects this dependency rule applies to (SI_FILTER).
     */
    public String getFilter() throws SDKException
    {
        return properties().getString(PropertyIDs.SI_FILTER);

    }

    /**
     * Returns the base property name of this rule (SI_BASE_PROPERTY).
     */
    public String getBasePropertyName() throws SDKException
    {
        return properties().getString(PropertyIDs.SI_BASE_PROPERTY);
    }

    /**
     * Returns the object model start version of this rule (SI_RULE_START_VERSION).
     * 
     * @throws SDKException if the property is not set
     */
    public int getRuleStartVersion() throws SDKException
    {
        // Only the start version is checked for presence. A missing value raises PropertyNotFound
        // instead of returning whatever getInt yields for an absent key.
        if (!properties().containsKey(PropertyIDs.SI_RULE_START_VERSION))
        {
            throw new SDKException.PropertyNotFound("SI_RULE_START_VERSION");
        }
        return properties().getInt(PropertyIDs.SI_RULE_START_VERSION);
    }

    /**
     * Returns the object model end version of this rule (SI_RULE_END_VERSION).
     */
    public int getRuleEndVersion() throws SDKException
    {
        // No presence check, unlike getRuleStartVersion.
        return properties().getInt(PropertyIDs.SI_RULE_END_VERSION);
    }

    /**
     * Returns the using relationships of this rule (SI_USING_RELATIONSHIPS).
     */
    public IUsingRelationships getRelationships() throws SDKException
    {
        if (m_relationships == null)
        {
            m_relationships = new UsingRelationships();
            // The name string passed with the property ID must match it, since both identify the
            // same SI_USING_RELATIONSHIPS property.
            m_relationships.initialize(PropertyIDs.SI_USING_RELATIONSHIPS, "SI_USING_RELATIONSHIPS", this);
        }
        return m_relationships;
    }

    public String getQueryProperty() throws SDKException
    {
        return properties().getString(PropertyIDs.SI_QUERY_PROPERTY);
    }
}
