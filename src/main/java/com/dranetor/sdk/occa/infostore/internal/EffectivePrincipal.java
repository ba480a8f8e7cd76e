package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IEffectiveLimits;
import com.dranetor.sdk.occa.infostore.IEffectivePrincipal;
import com.dranetor.sdk.occa.infostore.IEffectiveRights;
import com.dranetor.sdk.occa.infostore.IEffectiveRole;
import com.dranetor.sdk.occa.infostore.IEffectiveRoles;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRoleID;
import com.dranetor.sdk.occa.infostore.ISecurityLimitAdmin;
import com.dranetor.sdk.occa.infostore.ISecurityPrincipal;
import com.dranetor.sdk.occa.infostore.ISecurityRightAdmin;
import com.dranetor.sdk.occa.infostore.ISecurityRoleAdmin;
import com.dranetor.sdk.occa.security.ISecCacheControllerAdmin;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.ISecurityInfoResult;
import com.dranetor.sdk.occa.security.ISecurityResult;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * Implements the IEffectivePrincipal interface.
 *
 */
class EffectivePrincipal extends AbstractPrincipalBase implements IEffectivePrincipal {

    ///////////////////////////////////////////////////////////////////////////
    //
    // Members
    //
    ///////////////////////////////////////////////////////////////////////////
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.EffectivePrincipal");

    /**
     * Indicator for whether the advanced rights has been perviously set.
     */
    private boolean m_isAdvanced;
    /**
     * Indicator for whether the information for the principal was inherited.
     */
    private boolean m_isInherited;

    /**
     * Default constructor.
     */
    public EffectivePrincipal() {
        ;
    }

    /**
     * Constructor with the basic information to load effective
     * rights, limits and roles for the given security principal.
     *
     * @param id security principal PSID.
     * @param name security principal name.
     * @param knownRights known rights.
     * @param knownLimits known limits.
     * @param knownRoles known roles.
     * @param session security session.
     * @param objID object ID to load the rights for.
     * @param eventListener listener to listen for update events.
     */
    public EffectivePrincipal(int id, String name, IRightID[] knownRights,
            IRightID[] knownLimits, IRoleID[] knownRoles,
            ISecuritySession session,
            int objID, ISecEventListener eventListener) {
        // The super constructor sets m_id and m_loadListener, which the three sets below depend
        // on.
        super(id, name, objID, eventListener);
        // Rights, limits and roles share one load listener, so a single setLoaded marks all three
        // as loaded.
        m_rights =
                new EffectiveRights(session,
                        knownRights, objID,
                        m_id, m_loadListener);
        m_limits =
                new EffectiveLimits(session,
                        knownLimits, objID,
                        m_id, m_loadListener);
        m_roles = new EffectiveRoles(session,
                        knownRoles,
                        m_loadListener);

        m_isAdvanced = false;

        if (knownRights != null && knownLimits != null && knownRoles != null) {
            // all three sets were supplied, so there is nothing to fetch
            m_loadListener.setLoaded(0);
        }
    }

    /**
     * Get the effective Rights for this object.
     * @return the effective rights object which holds every right for the object.
     */
    public IEffectiveRights getRights() {
        return (IEffectiveRights) m_rights;
    }

    /**
     * Get the effective Limits for this object.
     * @return the effective limits object which holds every limit for the object.
     */
    public IEffectiveLimits getLimits() {
        return (IEffectiveLimits) m_limits;
    }

    /**
     * Get the effective Roles for this object.
     * @return the effective roles object which holds every role for the object.
     */
    public IEffectiveRoles getRoles() {
        return (IEffectiveRoles) m_roles;
    }

    /**
     * Get the isAdvanced flag.
     * @return whether the advanced rights has been 
     * perviously set for the principal.
     */

    public boolean isAdvanced() {
        return m_isAdvanced;
    }

    /**
     * Get the isInherited flag.
     * @return whether the information for the principal was
     * inherited;
     */
    public boolean isInherited() {
        return m_isInherited;
    }

    /**
     * @see IEffectivePrincipal#importSecurityInfo(ISecurityPrincipal)
     */
    @Override
    public void importSecurityInfo(ISecurityPrincipal principal)
            throws SDKException {
        // Each null array is skipped, leaving that set untouched.
        ISecurityRightAdmin[] rights = principal.getRights();
        if (rights != null) {
            for (int i = 0; i < rights.length; i++) {
                ISecurityRightAdmin right = rights[i];
                ((EffectiveRights) m_rights).importRight(right);
            }
        }

        ISecurityLimitAdmin[] limits = principal.getLimits();
        if (limits != null) {
            for (int i = 0; i < limits.length; i++) {
                ISecurityLimitAdmin limit = limits[i];
                ((EffectiveLimits) m_limits).importLimit(limit);
            }
        }

        IEffectiveRole[] roles = principal.getRoles();
        if (roles != null) {
            for (int i = 0; i < roles.length; i++) {
                IEffectiveRole role = roles[i];
                ((EffectiveRoles) m_roles).importRole(role);
            }
        }

        // The flags are overwritten on every import, even when all three arrays were null.
        m_isInheritFolders = principal.isInheritFolders();
        m_isInheritGroups = principal.isInheritGroups();
        m_isAdvanced = principal.isAdvanced();
        m_isInherited = principal.isInherited();
    }

    /**
     * Method to fetch security information for the specified principal.
     *
     * @param cacheAdmin Interface to specify actions to perform on the cache.
     * @param rightsAdmin Interface to specify actions to perfom on the rights.
     * @param objectID The object's ID to retrieve.
     * @param isUseCache whether to use the cache.
     * @throws SDKException
     */
    void loadSecurityInfo(ISecCacheControllerAdmin cacheAdmin, ISecRightsAdmin rightsAdmin,
            int objectID, boolean isUseCache)
            throws SDKException {

        // cache the security info for this principal, then retrieve it
        ISecurityResult result = null;
        try {
            // Caching is batched and committed before the read. A failure in any of these steps,
            // including getSecurityInfo after the commit, calls rollback. Non-SDK throwables are
            // wrapped so callers only ever see SDKException.
            cacheAdmin.batch(isUseCache);
            cacheAdmin.cacheSecurityInfo(objectID, getID());
            cacheAdmin.commit();
            result = rightsAdmin.getSecurityInfo(objectID, getID());
        } catch (SDKException ex) {
            cacheAdmin.rollback();
            throw ex;
        } catch (Throwable th) {
            cacheAdmin.rollback();
            throw new SDKException.ExceptionWrapper(th);
        }

        // a status of 0 means the security info was retrieved successfully
        if (result != null) {
            // A null result, a non-zero status or a null info result returns silently and leaves
            // rights, limits, roles and flags unchanged.
            if (result.getStatus() == 0) {
                final ISecurityInfoResult infoResult = (ISecurityInfoResult) result.
                        getResult();
                if (infoResult != null) {
                    // The info result may also describe the principal. If it does not, the name is
                    // kept and the defaults in the adapter below apply.
                    final ISecurityPrincipal principal = (infoResult instanceof
                            ISecurityPrincipal) ?
                            (ISecurityPrincipal) infoResult : null;

                    if (principal != null) {
                        m_name = principal.getName();
                    }

                    // now import the data we got
                    importSecurityInfo(new ISecurityPrincipal() {
                        public int getID() {
                            return m_id;
                        }

                        public String getName() {
                            return m_name;
                        }

                        public boolean isInheritFolders() {
                            return (principal != null) ? principal.isInheritFolders() : true;
                        }

                        public boolean isInheritGroups() {
                            return (principal != null) ? principal.isInheritGroups() : true;
                        }

                        public ISecurityRightAdmin[] getRights() {
                            return infoResult.getRights();
                        }

                        public ISecurityLimitAdmin[] getLimits() {
                            return infoResult.getLimits();
                        }

                        public ISecurityRoleAdmin[] getRoles() {
                            return infoResult.getRoles();
                        }

                        public boolean isInherited() {
                            return (principal != null) ? principal.isInherited() : true;
                        }

                        public boolean isAdvanced() {
                            return (principal != null) ? principal.isAdvanced() : false;
                        }
                    });
                }
            }
        }
    }
}
