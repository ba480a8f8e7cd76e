/*
 * Holds an identifier and an optional Version and renders them as one ID string: the identifier
 * alone, or identifier, separator and version. Equality and hashing both go through getID, so any
 * Qualifier with the same ID compares equal.
 */
package com.torvevia.sdk.core.model;

import com.torvevia.sdk.core.contract.Check;

/**
 * The type adapter for {@link Qualifier}.
 * 
 */
class QualifierAdapter implements Qualifier {

    private final String identifier;

    private final Version version;

    public QualifierAdapter(final String anIdentifier, final Version aVersion) {
        // Arguments check
        Check.isNotNull(anIdentifier, "anIdentifier");
        // '#' is rejected because getID places it before the version, and Qualifiers.extract
        // splits on its first occurrence.
        Check.isTrue(!anIdentifier.contains("#"), "anIdentifier");

        this.identifier = anIdentifier;
        this.version = aVersion;
    }

    public String getIdentifier() {
        return identifier;
    }

    public final Version getVersion() {
        return version;
    }

    public final String getID() {
        StringBuffer stringFormat = new StringBuffer();

        // Append Identifier
        stringFormat.append(getIdentifier());

        // Append Version
        if (getVersion() != null && !Version.LATEST.equals(getVersion())) {

            // Append separator
            stringFormat.append(Qualifiers.SEP);
            stringFormat.append(getVersion().toString());
        }
        return stringFormat.toString();
    }

    @Override
    public boolean equals(final Object obj) {

        // Compare the accessors
        if (!(obj instanceof Qualifier)) {
            return false;
        }

        Qualifier otherQualifier = (Qualifier) obj;

        return this.getID().equals(otherQualifier.getID());
    }

    @Override
    public int hashCode() {
        return this.getID().hashCode();
    }
}
