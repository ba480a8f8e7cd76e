package com.dranetor.sdk.occa.infostore;

/**
 * IDeliverToInboxPrincipals (implemented by DeliverToInboxPrincipals).
 */
public interface IDeliverToInboxPrincipals
{
    boolean add(Integer principalId);
}
