package com.torvevia.sdk.core.model;

import com.torvevia.sdk.core.contract.Check;

/**
 * The utility class which declares some qualifier methods. This class provides all kind of qualifiers that the SDK needs to
 * reach its goal.
 * 
 */
public final class Qualifiers {

    /**
     * The latest version qualifier
     * 
     * @see Qualifier
     * @see #named(Version)
     */
    private static final Qualifier LATEST = named(Version.LATEST);

    /**
     * The separator constant between the identifier and the version.
     */
    protected static final String SEP = "#";

    /**
     * The private constructor to forbid the construction of this class.
     */
    private Qualifiers() {
    }

    /**
     * Creates a new {@link Qualifier} with the named param. This qualifier is unique and independent of the Version Qualifier.
     * 
     * @param name
     *            the name for the qualifier.
     * @return an instance of {@link Qualifier}.
     * @see Qualifier
     */
    public static Qualifier named(final String name) {
        // The ID is the name alone; a name containing "#" is rejected by the constructor.
        return new QualifierAdapter(name, null);
    }

    /**
     * Creates a new {@link Qualifier} with the named param. This qualifier is unique.
     * 
     * @param className
     *            the name of the class that matches the interface domain.
     * @return an instance of {@link Qualifier}.
     * @see Qualifier
     */
    public static Qualifier named(final Class<?> className) {

        // Arguments check
        Check.isNotNull(className, "className");

        // The fully qualified class name is used, e.g. "java.lang.String", with no version.
        return new QualifierAdapter(className.getName(), null);
    }

    /**
     * Creates a new {@link Qualifier} with the name and version params. This qualifier is unique.
     * 
     * @param name
     *            the name for the qualifier
     * @param version
     *            an instance of {@link Version}
     * @return an instance of {@link Qualifier}
     * 
     * @see Qualifier
     */
    public static Qualifier named(final String name, final Version version) {
        return new QualifierAdapter(name, version);
    }

    /**
     * Creates a new {@link Qualifier} with the version param. This qualifier is unique.
     * 
     * @param version
     *            an instance of {@link Version}
     * @return an instance of {@link Qualifier}
     * 
     * @see Qualifier
     */
    public static Qualifier named(final Version version) {
        return new QualifierAdapter("", version);
    }

    /**
     * Creates a new {@link Qualifier} which allows to get the latest qualifier
     * 
     * @return an instance of {@link Qualifier}
     * 
     * @see Qualifier
     */
    public static Qualifier latest() {
        // The same shared instance is returned on every call.
        return LATEST;
    }

    /**
     * Extracts the version content from the according expression identifier.
     * 
     * @param qualifier
     *            the qualifier string format
     * @return an instance of {@link Version}. If no version is available, the method returns <code>null</code>.
     * 
     * @see Version
     */
    public static Version extract(String qualifier) {
        Check.isNotNull(qualifier, "qualifier");

        Version version = null;
        if (qualifier.contains(SEP)) {
            String versionFormat = qualifier.substring(qualifier.indexOf(SEP) + 1);
            version = Version.from(versionFormat);
        }

        return version;
    }
}
