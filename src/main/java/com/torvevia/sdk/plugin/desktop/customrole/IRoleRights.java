/*
 * The rights of a role. They can be iterated, and looked up, added with a grant flag or removed by
 * RightDescriptor; remove also accepts the right itself.
 */
package com.torvevia.sdk.plugin.desktop.customrole;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.RightDescriptor;

/**
 * The IRoleRights plugin API.
 */
public interface IRoleRights extends Iterable<IRoleRight>
{
    public boolean remove(IRoleRight right);
    public IRoleRight getRoleRight(RightDescriptor desc) throws SDKException;
    public IRoleRight addRoleRight(RightDescriptor desc, boolean isGranted) throws SDKException;
    public void removeRoleRight(RightDescriptor desc) throws SDKException;
}
