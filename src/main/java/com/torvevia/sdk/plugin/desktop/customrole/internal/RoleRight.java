package com.torvevia.sdk.plugin.desktop.customrole.internal;

import com.torvevia.sdk.plugin.desktop.customrole.IRoleRight;
import com.dranetor.celib.misc.ObjectUtils;
import com.dranetor.celib.misc.StringUtil;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IRightBase;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.infostore.internal.DescriptionID;
import com.dranetor.sdk.occa.infostore.internal.IPersistRightID;
import com.dranetor.sdk.occa.infostore.internal.IPluginNotFoundRight;
import com.dranetor.sdk.occa.infostore.internal.PluginNotFoundRight;
import com.dranetor.sdk.occa.infostore.internal.RightID;
import com.dranetor.sdk.occa.infostore.internal.SecurityPacker;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.SecurityIDs;
import com.dranetor.sdk.occa.security.internal.SecurityValidator;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Locale;
import java.util.Map;

/**
 * This class represents a certain right on a certain object or kind of objects.
 */

public class RoleRight implements IRoleRight, IRightBase, IPersistRightID, IRightID
{
    // the properties, if this object was retrieved from an object
    private IProperties m_roleProperties;

    // the plugin manager.
    private IPluginMgr m_pluginMgr;

    // the persist right ID
    private IPersistRightID m_persistRight;

    // the base ID
    private int m_baseID;

    // the kind of object this right is for
    private String m_kind;

    // true if owner
    private boolean m_isOwner;

    // the kind to which this right applies
    private String m_applicableKind;

    // the scope
    private String m_scope;

    // true if granted
    private boolean m_granted;

    // true if this right was specified.
    private boolean m_specified;

    // the type id
    private short m_typeID;

    // applicableType
    private int m_applicableType;

    // the full right.
    private int m_authenticID;

    // category type for getting desc and catgeory
    private Object m_catType;

    /**
     * This value is both stored and compared. Kinds are matched against it without regard to case.
     */
    static final String ANY = "Any";

    /**
     * Constructor. Kind should either be a progid or an ID. ApplicableTo should either be an applicable kind, a progid, a string specifying "Any" or an integer specifying
     * the type ID.
     * 
     * @param pluginMgr
     *            the plugin manager
     * @param baseID
     *            the base ID (bit flag) of the right, such as CeSecurityRight.Read.
     * @param kind
     *            the kind of object to which this right applies, such as "Universe".
     * @param isOwner
     *            true if the right applies to the owner of the object.
     * @param applicableKind
     *            the kind of object to which the right has been assigned.
     * @param scope
     *            the scope of the right.
     * @param isGranted
     *            true if the right is granted, false if is denied.
     * @param specified
     *            true if the right is specified on the object.
     */
    public RoleRight(IPluginMgr pluginMgr, int baseID, Object kind, boolean isOwner, Object applicableKind, String scope, boolean isGranted, boolean specified) throws SDKException
    {
        m_pluginMgr = pluginMgr;
        m_baseID = baseID;
        m_kind = SecurityValidator.getRealKind(m_pluginMgr, kind);
        m_isOwner = isOwner;
        // Null, empty or any casing of "Any" all become the ANY constant. Anything else is
        // resolved through the plugin manager and may throw.
        m_applicableKind = getRealApplicableKind(m_pluginMgr, applicableKind);
        // The scope is validated before anything is stored, so an invalid scope fails the
        // constructor.
        m_scope = SecurityValidator.validateScope(scope);
        m_granted = isGranted;

        // this has no properties yet, so we have to generate new ones, for a specified right and
        // an unspecified one alike, so that the setters, copy and assumeProperties have a bag.
        m_roleProperties = new SDKPropertyBag();

        m_roleProperties.setProperty(PropertyIDs.SI_RIGHT_ID, m_baseID);
        m_roleProperties.setProperty(PropertyIDs.SI_RIGHT_KIND, m_kind);
        m_roleProperties.setProperty(PropertyIDs.SI_OWNER_RIGHT, m_isOwner);
        m_roleProperties.setProperty(PropertyIDs.SI_RIGHT_APPLIES_TO_KIND, m_applicableKind);
        m_roleProperties.setProperty(PropertyIDs.SI_RIGHT_SCOPE, m_scope);
        m_roleProperties.setProperty(PropertyIDs.SI_RIGHT_GRANTED, m_granted);
        m_specified = specified;
        makeAuthenticID();
    }

    /**
     * Constructor, taking properties. The properties must already be in the corrent form. ie, the kind must be a progId, and the applicable kind must be either a progid, or a
     * string specifying "Any".
     * 
     * @param pluginMgr
     *            the plugin manager
     * @param roleProperties
     *            the properties which specify all of the data about this right.
     */
    public RoleRight(IPluginMgr pluginMgr, IProperties roleProperties) throws SDKException
    {
        m_roleProperties = roleProperties;
        m_pluginMgr = pluginMgr;

        m_baseID = m_roleProperties.getInt(PropertyIDs.SI_RIGHT_ID);
        // Values read from the bag are not resolved through the plugin manager. A missing kind
        // becomes "" and a missing or empty applicable kind becomes Any.
        m_kind = getKind(m_roleProperties);
        m_isOwner = m_roleProperties.getBoolean(PropertyIDs.SI_OWNER_RIGHT);
        m_applicableKind = getApplicableKind(m_roleProperties);
        m_scope = m_roleProperties.getString(PropertyIDs.SI_RIGHT_SCOPE);
        m_granted = m_roleProperties.getBoolean(PropertyIDs.SI_RIGHT_GRANTED);

        // A right read from stored properties always counts as specified.
        m_specified = true;
        makeAuthenticID();
    }

    /**
     * Creates a right for a non installed plugin.
     */
    static IPluginNotFoundRight getPluginNotFoundRight(IProperties roleProperties)
    {
        // make the retval without full support.
        IPluginNotFoundRight retval = new PluginNotFoundRight(roleProperties.getInt(PropertyIDs.SI_RIGHT_ID), getKind(roleProperties),
                roleProperties.getBoolean(PropertyIDs.SI_OWNER_RIGHT), roleProperties.getString(PropertyIDs.SI_RIGHT_SCOPE), getApplicableKind(roleProperties));
        // The plugin-not-found right is built without a plugin manager, and its granted flag is
        // set after construction.
        retval.setGranted(roleProperties.getBoolean(PropertyIDs.SI_RIGHT_GRANTED));
        return retval;
    }

    /**
     * Gets the kind for this right. Will return "" if null.
     */
    private static String getKind(IProperties roleProperties)
    {
        String kind = roleProperties.getString(PropertyIDs.SI_RIGHT_KIND);
        if (null == kind)
            return "";
        else
            return kind;
    }

    /**
     * Gets the applicable kind for this right. Will return "Any" if null or empty.
     */
    private static String getApplicableKind(IProperties roleProperties)
    {
        String applicableKind = roleProperties.getString(PropertyIDs.SI_RIGHT_APPLIES_TO_KIND);
        // An empty string counts the same as a missing value here, unlike getKind, which keeps ""
        // for a missing kind.
        if (null == applicableKind || "".equals(applicableKind))
            return RoleRight.ANY;
        else
            return applicableKind;
    }

    /**
     * Computes the authentic right ID, the right type ID and the applicable type ID.
     */
    private void makeAuthenticID() throws SDKException
    {
        // This needs m_baseID, m_kind and m_isOwner to be assigned already. Both constructors
        // therefore call it last.
        m_authenticID = SecurityIDs.getAuthenticRightID(m_baseID, m_kind, m_isOwner, m_pluginMgr);
        // A kind that is an empty type gets type ID 0 without asking the plugin manager. The
        // applicable type is likewise 0 for an empty kind or for Any, and otherwise is the
        // resolved type ID widened to int.
        m_typeID = (SecurityValidator.isEmptyType(m_kind)) ? 0 : SecurityValidator.getRightTypeID(m_pluginMgr, m_kind);

        // make the applicableType id.
        m_applicableType = (!SecurityValidator.isEmptyType(m_applicableKind) && !SecurityValidator.isANYKind(m_applicableKind)) ? (int) SecurityValidator.getRightTypeID(m_pluginMgr, m_applicableKind) : 0;
    }

    /**
     * Creates the persist right.
     */
    void makePersistRightID(Map persistRightMap) throws SDKException
    {

        // look up the persisted right; an owner right falls back to the strings of its non-owner right.

        IPersistRightID nonOwnerRight = null;
        boolean isOwner = getOwnerRight();

        if (null != persistRightMap)
        {
            // The map is keyed by the Integer form of the authentic ID, not the base ID. So the
            // same base ID with another kind or owner flag finds a different entry.
            m_persistRight = (IPersistRightID) persistRightMap.get(new Integer(m_authenticID));
            // Only an owner right with no entry of its own falls back to its non-owner entry. The
            // mask clears the single bit 0x20000000 and keeps the rest, so 0x20000005 is looked up
            // as 0x00000005.
            if (null == m_persistRight && isOwner)
            {
                // clear the owner bit
                int nonOwnerID = m_authenticID & 0xdfffffff;
                nonOwnerRight = (IPersistRightID) persistRightMap.get(new Integer(nonOwnerID));
            }
        }

        if (null == m_persistRight)
        {
            // With no persisted entry, a fresh RightID is built from the authentic ID. For an
            // owner right it borrows the collection, category and description of the non-owner
            // entry, so both share the same display strings.
            m_persistRight = new RightID(m_authenticID);
            ((RightID) m_persistRight).setPluginMgr(m_pluginMgr);

            if (null != nonOwnerRight)
            {
                ((RightID) m_persistRight).setCollectionID(nonOwnerRight.getCollectionID());
                ((RightID) m_persistRight).setCategoryID(nonOwnerRight.getCategoryID());
                ((RightID) m_persistRight).setDescriptionIDEx(nonOwnerRight.getDescriptionIDEx());
            }
        }
    }

    public void setPersistRight(IPersistRightID persistID)
    {
        // This only fills an empty slot and never replaces a right already set by
        // makePersistRightID or an earlier call.
        if (null == m_persistRight)
            m_persistRight = persistID;
    }

    /**
     * Assume the propertyBag. The properties set in the role right already will be overwritten by this bag. This method should only be called if most of the properties of
     * this role right are already in the propertyBag passed as a parameter.
     */
    public void assumeProperties(IProperties newBag)
    {
        copyProperty(PropertyIDs.SI_RIGHT_ID, newBag);
        copyProperty(PropertyIDs.SI_RIGHT_KIND, newBag);
        copyProperty(PropertyIDs.SI_OWNER_RIGHT, newBag);
        copyProperty(PropertyIDs.SI_RIGHT_APPLIES_TO_KIND, newBag);
        copyProperty(PropertyIDs.SI_RIGHT_SCOPE, newBag);
        copyProperty(PropertyIDs.SI_RIGHT_GRANTED, newBag);

        // The swap must come after the copies, because copyProperty reads from the current bag.
        // Assigning first would copy the new bag onto itself.
        m_roleProperties = newBag;
    }

    /**
     * Copy the specific property from the current property to the propertyBag passed in as a parameter. Note: If the role right does not have this property, then no copy
     * will be performed.
     */
    private void copyProperty(Integer theID, IProperties newBag)
    {
        IProperty theValue = (IProperty) m_roleProperties.get(theID);

        // A property absent from the current bag is skipped, so newBag keeps whatever value it
        // already held for that ID.
        if (null != theValue)
            newBag.setProperty(theID, theValue.getValue());
    }

    /**
     * Copy the property bag into the other object.
     */
    public void copy(IProperties otherBag)
    {
        // putAll writes every entry of this right's bag into otherBag and replaces any entries
        // with the same IDs there.
        otherBag.putAll(m_roleProperties);
    }

    /**
     * Get the ID of this right.
     * 
     * @return the ID of this right.
     */
    public int getID()
    {
        return m_baseID;
    }

    /**
     * Get the kind for this role right. This is the kind that is associated with this right.
     * 
     * @return the kind for this role right
     */
    public String getKind()
    {
        return m_kind;
    }

    /**
     * Gets the owner right. True means that the right applies to the owner of the object, false means it applies to everyone.
     * 
     * @return the owner
     */
    public boolean getOwnerRight()
    {
        return m_isOwner;
    }

    /**
     * Sets the owner flag for this right. True means that it applies to the owner of the object, false means that it applies to everyone.
     * 
     * @param isOwner
     *            the owner right to set
     */
    public void setOwnerRight(boolean isOwner)
    {
        m_roleProperties.setProperty(PropertyIDs.SI_OWNER_RIGHT, isOwner);
        m_isOwner = isOwner;
    }

    /**
     * Get the kind to which the right is applicable. This is the kind for which it applies.
     * 
     * @return the applicable kind
     */
    public String getApplicableKind()
    {
        return m_applicableKind;
    }

    /**
     * Sets the applicable kind for this right. If the right is to apply to any kind of object, pass in "Any".
     * 
     * @param kind
     *            the applicable kind of objects to set
     * @throws SDKException
     *             if the kind cannot be resolved
     */
    public void setApplicableKind(String kind) throws SDKException
    {
        String realKind = getRealApplicableKind(m_pluginMgr, kind);
        int applicableType = (!SecurityValidator.isEmptyType(realKind) && !SecurityValidator.isANYKind(realKind)) ? (int) SecurityValidator.getRightTypeID(m_pluginMgr, realKind) : 0;
        m_roleProperties.setProperty(PropertyIDs.SI_RIGHT_APPLIES_TO_KIND, realKind);
        m_applicableKind = realKind;
        m_applicableType = applicableType;
        m_catType = null;
    }

    /**
     * Gets the scope of the right. Possible values are: CeRightScope.IN_OBJECT CeRightScope.IN_FOLDER
     * CeRightScope.IN_SUBFOLDER CeRightScope.IN_LIST
     * 
     * @return the scope of the right
     */
    public String getScope()
    {
        return m_scope;
    }

    /**
     * Sets the scope of the right. Applicable scopes are: CeRightScope.IN_OBJECT CeRightScope.IN_FOLDER
     * CeRightScope.IN_SUBFOLDER CeRightScope.IN_LIST
     * 
     * @param scope
     *            the scope to set
     * @throws SDKException
     *             if the scope is not valid.
     */
    public void setScope(String scope) throws SDKException
    {
        String realScope = SecurityValidator.validateScope(scope);
        m_roleProperties.setProperty(PropertyIDs.SI_RIGHT_SCOPE, realScope);
        m_scope = realScope;
    }

    /**
     * Checks if the role grants the right.
     * 
     * @return true if the right is granted
     */
    public boolean getGranted()
    {
        return m_granted;
    }

    /**
     * Sets if the role grantes this right.
     * 
     * @param isGranted
     *            true if the right is granted
     */
    public void setGranted(boolean isGranted)
    {
        m_roleProperties.setProperty(PropertyIDs.SI_RIGHT_GRANTED, isGranted);
        m_granted = isGranted;
    }

    /**
     * Compares this object to another one
     * 
     * @param obj
     *            the object to compare with
     * @return true if the objects are the same.
     */
    public boolean equals(Object obj)
    {
        boolean retval = false;
        if (obj instanceof RoleRight)
        {
            RoleRight right = (RoleRight) obj;
            // The granted flag and the specified flag take no part in equality. A granted and a
            // denied copy of the same right are therefore equal. Kinds and scope compare without
            // regard to case.
            retval = (((right.getID() == getID()) && (ObjectUtils.equalsIgnoreCase(right.getKind(), getKind())) && (right.getOwnerRight() == getOwnerRight()) && (ObjectUtils
                    .equalsIgnoreCase(right.getScope(), getScope()))) && (ObjectUtils.equalsIgnoreCase(right.getApplicableKind(), getApplicableKind())));
        }
        return retval;
    }

    /**
     * Hashcode for Role
     */
    public int hashCode()
    {
        String kind = getKind();
        String applicableKind = getApplicableKind();

        // getScope() must be non-null here, while kind and applicable kind may be null.
        return (getID() + (kind != null ? StringUtil.caseInsensitiveHash(kind) : 0) + Boolean.valueOf(getOwnerRight()).hashCode() + StringUtil.caseInsensitiveHash(getScope()) + (applicableKind != null ? StringUtil.caseInsensitiveHash(applicableKind)
                : 0));
    }

    /**
     * Returns the real applicableKind.
     */
    static String getRealApplicableKind(IPluginMgr pluginmgr, Object applicableKind) throws SDKException
    {
        // if the kind is null or empty, map it to any.
        if (!SecurityValidator.isEmptyType(applicableKind) && !(applicableKind instanceof String && ANY.equalsIgnoreCase((String) applicableKind)))
            return SecurityValidator.getRealKind(pluginmgr, applicableKind);

        return ANY;
    }

    /**
     * Gets the real progID for a kind.
     */
    static String getRealProgID(IPluginMgr pluginmgr, Object applicableKind) throws SDKException
    {
        // This tests for Any with isANYKind and resolves a prog ID rather than a kind; otherwise
        // it returns the same ANY constant.
        if (!SecurityValidator.isEmptyType(applicableKind) && !SecurityValidator.isANYKind(applicableKind))
            return SecurityValidator.getRealProgID(pluginmgr, applicableKind);

        return ANY;
    }

    /**
     * Gets the string representation.
     */
    public String toString()
    {
        return "right=" + getID() + ";kind=" + getKind() + ";owner=" + getOwnerRight() + ";scope=" + getScope() + ";applicableKind=" + getApplicableKind() + ";granted=" + getGranted();
    }

    /**
     * Get the localized description text.
     * 
     * @param locale
     *            the locale to get the description in
     * @return the description or empty string if not found for the right.
     */
    public String getDescription(Locale locale)
    {
        // An empty string is returned until a persisted right has been set.
        String retval = "";
        if (null != m_persistRight)
            retval = m_persistRight.getDescription(locale);
        return retval;
    }

    /**
     * Get the localized category name.
     * 
     * @param locale
     *            the locale to get the description in
     * @return the category name or empty string if not found for the right.
     */
    public String getCategory(Locale locale)
    {
        String retval = "";
        // This cast requires the persisted right to be a RightID. That always holds when
        // makePersistRightID created it, but not necessarily when setPersistRight supplied it.
        if (null != m_persistRight)
            retval = ((RightID) m_persistRight).getCategory(locale, getCategoryType());
        return retval;
    }

    /**
     * Gets the object for the category. If the right plugin type is set, then the object will be that type, otherwise it will be the applicableKind.
     * 
     * @return the object to get the category
     */
    Object getCategoryType()
    {
        // if not cached.
        if (null == m_catType)
        {
            m_catType = getApplicableKind();
            // A positive right plugin type replaces the applicable kind string with the type ID as
            // an Integer. The result is cached until setApplicableKind changes the applicable kind.
            if (getRightPluginType() > 0)
                m_catType = new Integer(getRightPluginType());
        }
        return m_catType;
    }

    /**
     * Get the name of the collection.
     * 
     * @param locale
     *            the locale to get the description in
     * @return the localized name of the collection.
     */
    public String getCollection(Locale locale)
    {
        String retval = "";
        // The same RightID requirement as getCategory applies, and the same cached category type
        // is passed.
        if (null != m_persistRight)
            retval = ((RightID) m_persistRight).getCollection(locale, getCategoryType());
        return retval;
    }

    /**
     * Get the object type of the right. This is the applicable kind of the right.
     * 
     * @return the object type
     */
    public String getObjectType()
    {
        return getApplicableKind();
    }

    /**
     * Gets the type id of the applicable right type.
     * 
     * @return the type id. This is 0 if there is no applicable right type on this right.
     */
    public int getApplicableType()
    {
        return m_applicableType;
    }

    /**
     * Returns true if the right is granted to the principal, false otherwise.
     * 
     * @return true if the right is granted to the principal.
     */
    public boolean isGranted()
    {
        return getGranted();
    }

    // returns true if this right was specified.
    public boolean isSpecified()
    {
        return m_specified;
    }

    /**
     * Get the descriptor for this right.
     * 
     * @return the right descriptor.
     */
    public RightDescriptor getRightDescriptor()
    {
        return new RightDescriptor(getID(), getKind(), getOwnerRight(), getScope(), getApplicableKind());
    }

    /**
     * Returns true if this is an owner right, false otherwise. An owner right is one that applies only if the principal being tested is the owner of the object to which the
     * right applies.
     * 
     * @return true if this is an owner right.
     */
    public boolean isOwner()
    {
        return getOwnerRight();
    }

    /**
     * Gets the base ID of the right.
     * 
     * @return the base ID of the right.
     */
    public int getBaseID()
    {
        return getID();
    }

    /**
     * Get the plugin name for the kind. This returns the kind, or plugin name of the kind for plugin based rights.
     * 
     * @return the kind
     */
    public String getRightPluginKind()
    {
        return getKind();
    }

    /**
     * Gets the kindID of the right type.
     * 
     * @return the kind id.
     */
    public int getRightPluginType()
    {
        return m_typeID;
    }

    int getAuthenticID()
    {
        return m_authenticID;
    }

    public String getDescriptionID()
    {
        // Unlike getDescription, there is no null check here. makePersistRightID or
        // setPersistRight must have run before this and the other ID getters below.
        return m_persistRight.getDescriptionID();
    }

    public DescriptionID getDescriptionIDEx()
    {
        return m_persistRight.getDescriptionIDEx();
    }

    public String getCategoryID()
    {
        return m_persistRight.getCategoryID();
    }

    public int getCollectionID()
    {
        // The collection ID depends on the category type, so it follows the plugin type or
        // applicable kind of this right.
        return ((RightID) m_persistRight).getCollectionID(getCategoryType());
    }

    public void packSecurity(SecurityPacker packer, int opt, boolean roleDependent)
    {
    }

}
