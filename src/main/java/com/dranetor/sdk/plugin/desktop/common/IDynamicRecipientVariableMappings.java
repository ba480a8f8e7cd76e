package com.dranetor.sdk.plugin.desktop.common;

/**
 * The mappings of a publication's dynamic recipients to profile variables.
 */
public interface IDynamicRecipientVariableMappings
{
}
