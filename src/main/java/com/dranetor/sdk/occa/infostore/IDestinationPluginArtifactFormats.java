package com.dranetor.sdk.occa.infostore;

/**
 * IDestinationPluginArtifactFormats (implemented by DestinationPluginArtifactFormats).
 */
public interface IDestinationPluginArtifactFormats
{
}
