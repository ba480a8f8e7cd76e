package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.occa.infostore.ISecurityLimitAdmin;
import com.dranetor.sdk.occa.infostore.ISecurityRightAdmin;
import com.dranetor.sdk.occa.infostore.ISecurityRoleAdmin;

/**
 * The rights, roles and limits of a principal on an object.
 */
public interface ISecurityInfoResult
{
    ISecurityRightAdmin[] getRights();

    ISecurityRoleAdmin[] getRoles();

    ISecurityLimitAdmin[] getLimits();
}
