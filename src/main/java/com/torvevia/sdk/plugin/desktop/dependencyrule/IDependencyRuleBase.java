package com.torvevia.sdk.plugin.desktop.dependencyrule;

import com.dranetor.sdk.exception.SDKException;

import java.util.List;

/**
 * Defines methods to retrieve dependency rule properties.
 */
public interface IDependencyRuleBase
{

    /**
     * Kind name of dependency rule info objects. PROGID below is the same name under the
     * CrystalEnterprise prefix.
     */
    public static final String KIND = "DependencyRule"; //$NON-NLS-1$

    /**
     * DependencyRule repeats this literal when it raises SDKException.PluginInitialization, so a
     * change here should be made there too.
     */
    public static final String PROGID = "CrystalEnterprise.DependencyRule"; //$NON-NLS-1$

    /**
     * Constants used with {@link #getDependencyType()}
     */
    public interface DependencyType
    {
        /**
         * A rule based on relationships.
         */
        public static final int RELATIONSHIP_BASED = 0;

        /**
         * A rule based on a property of the depending object.
         */
        public static final int PROPERTY_BASED = 1;

        /**
         * A rule with custom handling of the dependencies.
         */
        public static final int CUSTOM_BASED = 2;

        /**
         * A rule based on security settings.
         */
        public static final int SECURITY_BASED = 3;
    }

    // **
    // General Rule Properties
    // **

    /**
     * Returns the kind of objects this rule applies to (SI_DEPENDEE_APPLICABLE_KIND).
     */
    public String getApplicableDependeeKind() throws SDKException;

    /**
     * Returns the kind of dependent objects of this rule (SI_DEPENDENT_APPLICABLE_KIND).
     */
    public String getApplicableDependentKind() throws SDKException;

    /**
     * Returns the filter that indicates the set of objects for which the rule applies. For
     * example:
     * 
     * <pre>
     * Where (SI_NAME LIKE 'WebI')
     * </pre>
     */
    public String getFilter() throws SDKException;

    /**
     * Returns the name of the base property of the rule (SI_BASE_PROPERTY).
     */
    public String getBasePropertyName() throws SDKException;

    /**
     * The start version indicates the initial object model version of the rule.
     */
    public int getRuleStartVersion() throws SDKException;

    /**
     * The end version indicates the final object model version of this rule.
     */
    public int getRuleEndVersion() throws SDKException;

    /**
     * The using relationships of this rule.
     */
    public IUsingRelationships getRelationships() throws SDKException;

    /**
     * Returns the query property of this rule (SI_QUERY_PROPERTY).
     */
    public String getQueryProperty() throws SDKException;

    /**
     * @return list of property names of this rule.
     */
    public List<String> getPropertyNames();

    /**
     * @return whether this rule is a collection rule; true when not set.
     */
    public boolean isCollection();

    /**
     * @return one of the constants in {@link DependencyType}
     */
    public int getDependencyType();

}
