/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.torvevia.sdk.plugin.desktop.licenserestriction.internal;

class LicenseRestriction$1 {}
