package com.dranetor.sdk.occa.infostore;

/**
 * Names a right by its base ID, the kind of its plugin, whether it applies to owners only, its
 * scope and the kind of object it applies to.
 */
public class RightDescriptor
{
    public int id;
    public String kind;
    public boolean isOwner;
    public String scope;
    public String applicableObjectType;

    public RightDescriptor(int id, String kind, boolean isOwner)
    {
        this(id, kind, isOwner, null, null);
    }

    public RightDescriptor(int id, String kind, boolean isOwner, String scope, String applicableObjectType)
    {
        this.id = id;
        this.kind = kind;
        this.isOwner = isOwner;
        this.scope = scope;
        this.applicableObjectType = applicableObjectType;
    }
}
