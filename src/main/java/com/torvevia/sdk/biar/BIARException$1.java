/*
 * Empty package-private class that declares no fields or methods.
 */
package com.torvevia.sdk.biar;

class BIARException$1 {
}
