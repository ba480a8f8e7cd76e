package com.dranetor.sdk.plugin.desktop.common;

/**
 * The mappings of a publication document's variables to profiles.
 */
public interface IPublicationDocumentVariableMappings
{
}
