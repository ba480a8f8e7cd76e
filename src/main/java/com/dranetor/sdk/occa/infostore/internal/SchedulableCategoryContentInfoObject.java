package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ICategoryContent;

import java.util.Set;

/**
 * An object of a schedulable kind that can be filed in categories and has no plugin of its own.
 */
public class SchedulableCategoryContentInfoObject extends SchedulableInfoObject implements ICategoryContent
{
    public SchedulableCategoryContentInfoObject()
    {
    }

    public Set getCorporateCategories() throws SDKException
    {
        return super.getCorporateCategories();
    }

    public Set getPersonalCategories() throws SDKException
    {
        return super.getPersonalCategories();
    }
}
