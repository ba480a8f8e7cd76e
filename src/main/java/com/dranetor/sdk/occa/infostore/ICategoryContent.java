package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

import java.util.Set;

/**
 * An object that can be filed in categories.
 */
public interface ICategoryContent
{
    Set getCorporateCategories() throws SDKException;

    Set getPersonalCategories() throws SDKException;
}
