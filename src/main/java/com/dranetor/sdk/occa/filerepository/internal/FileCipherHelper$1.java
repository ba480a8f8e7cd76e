/*
 * Declares an empty package-private class with no members.
 */
package com.dranetor.sdk.occa.filerepository.internal;

class FileCipherHelper$1 {

}
