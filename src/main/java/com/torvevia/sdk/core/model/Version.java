package com.torvevia.sdk.core.model;

import com.torvevia.sdk.core.CoreException;
import com.torvevia.sdk.core.contract.Check;

/**
 * The version class that allows to manage the revision, version, fix number. The digital representation is
 * 
 * <pre>
 * major version number minor micro fix number
 * </pre>
 * 
 * The major version number is required while all others parameters are optional.
 * 
 */
public final class Version implements Comparable<Version> {

    /**
     * All parts are -1, a value with() rejects, so it cannot be made through with(). toString
     * skips -1 parts, so LATEST prints nothing, and compareTo sorts it below every version made by
     * with().
     */
    public static final Version LATEST = new Version(-1, -1, -1, -1);
    
    /**
     * Value for omitted parts and lowest value with() accepts.
     */
    private static final int NO = 0;

    /**
     * The major version number
     */
    private final int major;

    /**
     * The minor version number. This parameter is not required.
     */
    private final int minor;

    /**
     * The micro version number. This parameter is not required
     */
    private final int micro;

    /**
     * The update part that brings a fix for bug. This parameter is not required
     */
    private final int update;

    /**
     * The private constructor that forbids the class to be instantiated
     * 
     * @param vmajor
     *            the major version number
     * @param vminor
     *            the minor part of the version number
     * @param vmicro
     *            the micro part of the version number
     * @param vupdate
     *            the update part of the version number
     */
    private Version(final int vmajor, final int vminor, final int vmicro, final int vupdate) {
        super();
        this.major = vmajor;
        this.minor = vminor;
        this.micro = vmicro;
        this.update = vupdate;
    }

    /**
     * A private constructor creating the 0.0.0.0 version.
     */
    private Version() {
        // Builds version 0.0.0.0.
        this(NO, NO, NO, NO);
    }

    /**
     * An accessor to retrieve the major part
     * 
     * @return an integer
     */
    public int getMajor() {
        return this.major;
    }

    /**
     * An accessor to retrieve the minor part
     * 
     * @return an integer
     */
    public int getMinor() {
        return this.minor;
    }

    /**
     * An accessor to retrieve the micro part
     * 
     * @return an integer
     */
    public int getMicro() {
        return this.micro;
    }

    /**
     * An accessor to retrieve the update part
     * 
     * @return an integer
     */
    public int getUpdate() {
        return this.update;
    }

    @Override
    public String toString() {

        StringBuffer version = new StringBuffer();

        if (getMajor() != -1) {
            version.append(getMajor());
        }

        if (getMinor() != -1) {
            version.append('.');
            version.append(getMinor());
        }

        if (getMicro() != -1) {
            version.append('.');
            version.append(getMicro());
        }

        if (getUpdate() != -1) {
            version.append('.');
            version.append(getUpdate());
        }

        return version.toString();
    }

    /**
     * Returns an instance of {@link Version}
     * 
     * @param vmajor
     *            the major part
     * @param vminor
     *            the minor part
     * @param vmicro
     *            the micro part
     * @param vupdate
     *            the update part
     * @return an instance of {@link Version}
     */
    public static Version with(final int vmajor, final int vminor, final int vmicro, final int vupdate) {

        // Compliance assert
        Check.isTrue(vmajor >= NO, "vmajor");
        // Each part must be zero or more; a negative part fails the check before any instance is
        // built.
        Check.isTrue(vminor >= NO, "vminor");
        Check.isTrue(vmicro >= NO, "vmicro");
        Check.isTrue(vupdate >= NO, "vupdate");

        return new Version(vmajor, vminor, vmicro, vupdate);
    }

    /**
     * Returns an instance of {@link Version}
     * 
     * @param vmajor
     *            the major part
     * @param vminor
     *            the minor part
     * @param vmicro
     *            the micro part
     * @return an instance of {@link Version}
     */
    public static Version with(final int vmajor, final int vminor, final int vmicro) {

        // Compliance assert
        Check.isTrue(vmajor >= NO, "vmajor");
        Check.isTrue(vminor >= NO, "vminor");
        Check.isTrue(vmicro >= NO, "vmicro");

        // The omitted update part is 0, so with(1, 2, 3) equals with(1, 2, 3, 0) part by part.
        return new Version(vmajor, vminor, vmicro, NO);
    }

    /**
     * Returns an instance of {@link Version}
     * 
     * @param vmajor
     *            the major part
     * @param vminor
     *            the minor part
     * @return an instance of {@link Version}
     */
    public static Version with(final int vmajor, final int vminor) {

        // Compliance assert
        Check.isTrue(vmajor >= NO, "vmajor");
        Check.isTrue(vminor >= NO, "vminor");

        // Omitted micro and update parts are 0.
        return new Version(vmajor, vminor, NO, NO);
    }

    /**
     * Returns an instance of {@link Version}
     * 
     * @param vmajor
     *            the major
     * @return an instance of {@link Version}
     */
    public static Version with(final int vmajor) {

        // Compliance assert
        Check.isTrue(vmajor >= NO, "vmajor");

        return new Version(vmajor, NO, NO, NO);
    }

    /**
     * Returns an instance of {@link Version} based on the expression identifier. The format described above, meaning, the
     * major, minor, micro and update parts separated by a dot. The only required part is the major. If the format fits, the
     * method returns an instance object. Otherwise, the {@link CoreException} exception is thrown.
     * 
     * Format: x[.x[.x[.x]]]
     * 
     * @param versionFormat
     *            the version format
     * 
     * @return an instance of {@link Version}
     * @throws CoreException
     *             the format is not correct
     */
    public static Version from(final String versionFormat) {

        // Arguments check
        Check.isNotNull(versionFormat, "versionFormat");

        int vmajor = 0;
        int vminor = 0;
        int vmicro = 0;
        int vupdate = 0;

        // The dot is escaped because split takes a regular expression. Trailing empty parts are
        // dropped, so "1.2." parses like "1.2".
        final String[] nParts = versionFormat.split("\\.");

        // Check the format
        if ((nParts != null) && (nParts.length <= 4)) {

            if (nParts.length > 0) {
                // A non-numeric or empty part makes parseInt fail, which is reported as
                // CoreException. Missing parts stay 0: "1.2" gives 1.2.0.0.
                try {
                    vmajor = Integer.parseInt(nParts[0]);

                    if (nParts.length > 1) {
                        vminor = Integer.parseInt(nParts[1]);

                        if (nParts.length > 2) {
                            vmicro = Integer.parseInt(nParts[2]);

                            if (nParts.length > 3) {
                                vupdate = Integer.parseInt(nParts[3]);
                            }
                        }
                    }
                } catch (final NumberFormatException e) {
                    throw new CoreException("Invalid format. A version should follow this format: x[.x[.x[.x]]]");
                }
            }
        } else {
            throw new CoreException("Invalid format. A version should follow this format: x[.x[.x[.x]]]");
        }

        return new Version(vmajor, vminor, vmicro, vupdate);
    }

    /**
     * Compares the major, minor, micro and update parts in this order.
     */
    public int compareTo(final Version anotherVersion) {

        // Parts are compared in order and the first difference decides; numeric comparison makes
        // 1.10 greater than 1.9.
        int compare = compare(this.getMajor(), anotherVersion.getMajor());

        if (compare == 0) {
            compare = compare(this.getMinor(), anotherVersion.getMinor());
        }

        if (compare == 0) {
            compare = compare(this.getMicro(), anotherVersion.getMicro());
        }

        if (compare == 0) {
            compare = compare(this.getUpdate(), anotherVersion.getUpdate());
        }
        
        return compare;
    }
    
    /**
     * An internal method that allows to compare two int values
     * 
     * @param self the first value
     * @param other the second value
     * @return -1 if self is inferior to other, 0 if they're equal and 1 if they are superior
     */
    private int compare(final int self, final int other) {
                
        // Comparing rather than subtracting keeps the result to -1, 0 or 1 for any int values.
        int compare = 0;
        
        if (self < other) {
            compare = -1;
        } else if (self > other) {
            compare = 1;
        }
        
        return compare;
    }
}
