package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * The explicit rights of a principal on an object (CMS versions before 1200).
 */
public interface ISecurityRights
{
    ISecurityRight addSystemRight(int rightID) throws SDKException;

    ISecurityRight addCustomRight(int rightID, String kind) throws SDKException;

    ISecurityRight get(int rightID, String kind);

    void remove(int rightID);
}
