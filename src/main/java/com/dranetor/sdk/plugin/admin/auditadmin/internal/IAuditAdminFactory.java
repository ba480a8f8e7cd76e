package com.dranetor.sdk.plugin.admin.auditadmin.internal;

/**
 * Makes the audit administration of one kind of service.
 */
public interface IAuditAdminFactory
{
    Object makeAuditAdmin();
}
