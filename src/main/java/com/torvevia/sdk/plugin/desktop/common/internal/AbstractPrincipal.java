package com.torvevia.sdk.plugin.desktop.common.internal;

import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the principals (users and user groups): their object relatives, processed on commit.
 */
public abstract class AbstractPrincipal extends AbstractInfoObject
{
    private final Set<ObjectRelatives> m_objRels = new HashSet<ObjectRelatives>();

    public Set getObjectRelatives()
    {
        return m_objRels;
    }
}
