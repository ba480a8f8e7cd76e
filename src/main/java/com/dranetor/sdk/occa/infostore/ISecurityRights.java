package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * The rights set explicitly for a principal on an object (CMS versions before 1200).
 */
public interface ISecurityRights
{
    /** A right of no particular kind, added (granted) if it is not set yet. */
    ISecurityRight addSystemRight(int rightID) throws SDKException;

    /** A right of one kind of object, added (granted) if it is not set yet. */
    ISecurityRight addCustomRight(int rightID, String kind) throws SDKException;

    ISecurityRight get(int rightID) throws SDKException;

    ISecurityRight get(int rightID, String kind) throws SDKException;

    void remove(int rightID) throws SDKException;
}
