package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.occa.infostore.ISecurityLimitAdmin;
import com.dranetor.sdk.occa.infostore.ISecurityPrincipal;
import com.dranetor.sdk.occa.infostore.ISecurityRightAdmin;
import com.dranetor.sdk.occa.infostore.ISecurityRoleAdmin;
import com.dranetor.sdk.occa.security.ISecurityInfoResult;

/**
 * Security info result for a single principal; implements the
 * ISecurityInfoResult and ISecurityPrincipal interfaces.
 */
class SecurityInfoResultForPrincipal extends SecurityInfoResult implements
        ISecurityInfoResult, ISecurityPrincipal {
    /**
     * These fields are set only in the constructor and never changed afterwards. The rights, roles
     * and limits arrays are held by the superclass.
     */
    private int m_principalID;

    private String m_principalName;

    private boolean m_isInherited;

    private boolean m_isAdvanced;

    private boolean m_isInheritFolders;

    private boolean m_isInheritGroups;

    /**
     * ctor
     *
     * @param principalID the prinicpal's ID
     * @param principalName the principal's name
     * @param rightsArray array of rights
     * @param rolesArray array of roles
     * @param limitsArray array of limits
     * @param isInheritFolders whether folder security is inherited
     * @param isInheritGroups whether group security is inherited
     * @param isInherited whether the security is inherited
     * @param isAdvanced whether the security is advanced
     */
    public SecurityInfoResultForPrincipal(int principalID,
            String principalName, ISecurityRightAdmin[] rightsArray,
            ISecurityRoleAdmin[] rolesArray, ISecurityLimitAdmin[] limitsArray,
            boolean isInheritFolders, boolean isInheritGroups, boolean isInherited,
            boolean isAdvanced) {
        // The superclass keeps the three arrays. This class adds only the principal's identity and
        // its four flags.
        super(rightsArray, rolesArray, limitsArray);
        m_principalID = principalID;
        m_principalName = principalName;
        // In the parameter list, isInheritFolders and isInheritGroups come before isInherited and
        // isAdvanced. Positional boolean arguments must follow that order, not the order of the
        // fields.
        m_isInherited = isInherited;
        m_isAdvanced = isAdvanced;
        m_isInheritFolders = isInheritFolders;
        m_isInheritGroups = isInheritGroups;
    }

    /*================== ISecurityPrincipal ==================*/
    /**
     * Returns whether the security is inherited.
     * @return returns true if it is inherited.
     */
    public boolean isInherited() {

        return m_isInherited;
    }

    /**
     * Returns the principal ID
     * @return returns the principalID
     */
    public int getID() {

        return m_principalID;
    }

    /**
     * Returns the principal name
     * @return returns the principalName
     */
    public String getName() {

        return m_principalName;
    }

    /**
     * Returns the isInheritFolders constructor argument unchanged. Nothing is looked up here.
     */
    public boolean isInheritFolders() {

        return m_isInheritFolders;
    }

    public boolean isInheritGroups() {

        return m_isInheritGroups;
    }

    public boolean isAdvanced() {

        return m_isAdvanced;
    }
}
