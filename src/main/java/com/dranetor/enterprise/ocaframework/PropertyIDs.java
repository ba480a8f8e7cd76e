package com.dranetor.enterprise.ocaframework;

/**
 * The property IDs the service framework uses: the SDK's own IDs.
 */
public class PropertyIDs extends com.dranetor.sdk.properties.internal.PropertyIDs
{
    private PropertyIDs()
    {
    }
}
