// Stand-in for the ClassProfilingInfo struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the ClassProfilingInfo struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class ClassProfilingInfo {
    public String className;
    public ProfilingInfo[] profilingInfo;

    public ClassProfilingInfo() {
    }
}
