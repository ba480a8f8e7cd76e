/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.torvevia.sdk.plugin.desktop.common.internal.migration;

class MigrationUpdateResult$1 {}
