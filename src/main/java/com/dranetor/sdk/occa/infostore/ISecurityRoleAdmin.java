package com.dranetor.sdk.occa.infostore;

/**
 * A role of a principal on an object as the CMS reports it.
 */
public interface ISecurityRoleAdmin extends IEffectiveRole
{
}
