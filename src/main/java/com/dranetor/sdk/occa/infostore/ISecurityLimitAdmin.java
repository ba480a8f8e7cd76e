package com.dranetor.sdk.occa.infostore;

/**
 * A limit of a principal on an object as the CMS reports it.
 */
public interface ISecurityLimitAdmin extends IEffectiveLimit
{
}
