package com.dranetor.sdk.occa.infostore;

/**
 * A right of a principal on an object as the CMS reports it.
 */
public interface ISecurityRightAdmin extends IEffectiveRight
{
}
