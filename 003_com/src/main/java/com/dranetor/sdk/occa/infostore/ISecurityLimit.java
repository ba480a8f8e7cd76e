package com.dranetor.sdk.occa.infostore;

/**
 * ISecurityLimit (implemented by SecurityLimits).
 */
public interface ISecurityLimit
{
}
