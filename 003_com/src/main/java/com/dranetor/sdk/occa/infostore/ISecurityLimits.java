package com.dranetor.sdk.occa.infostore;

/**
 * ISecurityLimits (implemented by SecurityLimits).
 */
public interface ISecurityLimits
{
    ISecurityLimit add(int limitID);
}
