package com.dranetor.sdk.occa.infostore;

/**
 * IDestinationPluginArtifactFormat (implemented by DestinationPluginArtifactFormat).
 */
public interface IDestinationPluginArtifactFormat
{
}
