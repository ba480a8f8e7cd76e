// Stand-in for the Kerberos credential that the CMS hands out for a logon token's user (single sign-on to data sources).
package com.dranetor.stubs.cms;

import java.io.Serializable;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;

/** An initiator credential of one principal that never expires; it holds no keys or tickets. */
final class SsoCredential implements GSSCredential, Serializable {
    private static final long serialVersionUID = 1L;
    private static final String KRB5 = "1.2.840.113554.1.2.2";

    private final String m_principal;

    SsoCredential(String principal) {
        m_principal = principal;
    }

    public void dispose() {
    }

    public GSSName getName() {
        return new Name();
    }

    public GSSName getName(Oid mech) {
        return getName();
    }

    public int getRemainingLifetime() {
        return INDEFINITE_LIFETIME;
    }

    public int getRemainingInitLifetime(Oid mech) {
        return INDEFINITE_LIFETIME;
    }

    public int getRemainingAcceptLifetime(Oid mech) {
        return 0;
    }

    public int getUsage() {
        return INITIATE_ONLY;
    }

    public int getUsage(Oid mech) {
        return INITIATE_ONLY;
    }

    public Oid[] getMechs() throws GSSException {
        return new Oid[] {new Oid(KRB5)};
    }

    public void add(GSSName name, int initLifetime, int acceptLifetime, Oid mech, int usage) throws GSSException {
        throw new GSSException(GSSException.UNAVAILABLE);
    }

    public boolean equals(Object other) {
        return other instanceof SsoCredential && ((SsoCredential) other).m_principal.equals(m_principal);
    }

    public int hashCode() {
        return m_principal.hashCode();
    }

    /** The principal as a user name (the JDK's names would look the realm up in a Kerberos configuration). */
    private final class Name implements GSSName {
        public boolean equals(GSSName other) {
            return other != null && other.toString().equals(m_principal);
        }

        public boolean equals(Object other) {
            return other instanceof GSSName && equals((GSSName) other);
        }

        public int hashCode() {
            return m_principal.hashCode();
        }

        public GSSName canonicalize(Oid mech) {
            return this;
        }

        public byte[] export() throws GSSException {
            throw new GSSException(GSSException.NAME_NOT_MN);
        }

        public String toString() {
            return m_principal;
        }

        public Oid getStringNameType() {
            return NT_USER_NAME;
        }

        public boolean isAnonymous() {
            return false;
        }

        public boolean isMN() {
            return false;
        }
    }
}
