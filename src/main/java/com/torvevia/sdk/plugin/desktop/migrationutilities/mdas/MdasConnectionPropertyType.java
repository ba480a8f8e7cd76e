package com.torvevia.sdk.plugin.desktop.migrationutilities.mdas;

/**
 * Some of the property names passed to MDAS for setting up a connection.
 */
public enum MdasConnectionPropertyType
{
 /**
  * Each name() is the property key read from the descriptor, so renaming a constant changes the
  * key that is read.
  */
 PROVIDER, SERVER, USER, PASSWORD, CUBE, CATALOG, LANG, PORT
}
