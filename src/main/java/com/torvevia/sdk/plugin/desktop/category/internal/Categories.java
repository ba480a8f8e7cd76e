/*
 * Holds categories as a plain list that is either copied from a query result or left empty.
 */
package com.torvevia.sdk.plugin.desktop.category.internal;

import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.torvevia.sdk.plugin.desktop.category.ICategories;
import com.torvevia.sdk.plugin.desktop.category.ICategory;

import java.util.ArrayList;

/**
 * A list of categories, filled from a query.
 */
public class Categories extends ArrayList<Object> implements ICategories
{
    private static final long serialVersionUID = 1L;

    public Categories(IInfoObjects objects)
    {
        // A null result gives an empty list rather than an exception from addAll.
        if (objects != null)
        {
            addAll(objects);
        }
    }

    public Categories(IPluginInfo pluginInfo)
    {
    }

    public ICategory getCategory(int index)
    {
        // An element that is not an ICategory throws ClassCastException here, and a bad index
        // throws IndexOutOfBoundsException.
        return (ICategory) get(index);
    }
}
