// Stand-in for the PackageProfilingInfo struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the PackageProfilingInfo struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class PackageProfilingInfo {
    public String packageName;
    public ClassProfilingInfo[] profilingInfo;

    public PackageProfilingInfo() {
    }
}
