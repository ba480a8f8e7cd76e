// Stand-in for the X.509 certificate builder of the RSA certificate toolkit: writes the DER
// certificate and signs it with the JDK, for the signature algorithms the JDK names.
package com.rsa.certj.cert;

import com.rsa.certj.CertJ;
import com.rsa.jsafe.JSAFE_PrivateKey;
import com.rsa.jsafe.JSAFE_PublicKey;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.nio.charset.StandardCharsets;

public class X509Certificate
{
    private byte[] m_serial;
    private X500Name m_issuer;
    private X500Name m_subject;
    private int m_version;
    private JSAFE_PublicKey m_publicKey;
    private Date m_notBefore;
    private Date m_notAfter;
    private byte[] m_der;

    public X509Certificate(CertJ certj)
    {
    }

    public void setSerialNumber(byte[] serial, int offset, int len)
    {
        m_serial = new byte[len + 1];
        System.arraycopy(serial, offset, m_serial, 1, len);
    }

    public void setIssuerName(X500Name name)
    {
        m_issuer = name;
    }

    public void setSubjectName(X500Name name)
    {
        m_subject = name;
    }

    public void setVersion(int version)
    {
        m_version = version;
    }

    public void setSubjectPublicKey(JSAFE_PublicKey key)
    {
        m_publicKey = key;
    }

    public void setSignatureStandard(int standard)
    {
    }

    public void setValidity(Date notBefore, Date notAfter)
    {
        m_notBefore = notBefore;
        m_notAfter = notAfter;
    }

    /**
     * Signs with the JDK signature algorithm of that name (SHA1withRSA, SHA256withRSA,
     * SHA384withRSA, SHA512withRSA); any other name fails.
     */
    public void signCertificate(String algorithm, String device, JSAFE_PrivateKey key, SecureRandom random)
            throws GeneralSecurityException
    {
        // device is ignored here, unlike the library, which picks its implementation by that name;
        // the JDK's provider order chooses the Signature instead.
        byte[] algId = Der.tlv(0x30, Der.concat(signatureOid(algorithm), new byte[] { 0x05, 0x00 }));
        byte[] tbs = Der.tlv(0x30, Der.concat(
                Der.tlv(0xa0, Der.tlv(0x02, new byte[] { (byte) m_version })),
                Der.tlv(0x02, m_serial),
                algId,
                m_issuer.getDER(),
                Der.tlv(0x30, Der.concat(utcTime(m_notBefore), utcTime(m_notAfter))),
                m_subject.getDER(),
                m_publicKey.getKey().getEncoded()));
        Signature signature = Signature.getInstance(algorithm);
        signature.initSign(key.getKey(), random);
        signature.update(tbs);
        byte[] sig = signature.sign();
        m_der = Der.tlv(0x30, Der.concat(tbs, algId, Der.tlv(0x03, Der.concat(new byte[] { 0 }, sig))));
    }

    private static byte[] signatureOid(String algorithm) throws GeneralSecurityException
    {
        switch (algorithm)
        {
            case "SHA1withRSA": return Der.oid(1, 2, 840, 113549, 1, 1, 5);
            case "SHA256withRSA": return Der.oid(1, 2, 840, 113549, 1, 1, 11);
            case "SHA384withRSA": return Der.oid(1, 2, 840, 113549, 1, 1, 12);
            case "SHA512withRSA": return Der.oid(1, 2, 840, 113549, 1, 1, 13);
            default: throw new java.security.NoSuchAlgorithmException(algorithm);
        }
    }

    private static byte[] utcTime(Date date)
    {
        SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmmss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return Der.tlv(0x17, f.format(date).getBytes(StandardCharsets.US_ASCII));
    }

    public int getDERLen(int offset)
    {
        return m_der.length;
    }

    public int getDEREncoding(byte[] out, int offset, int unused)
    {
        System.arraycopy(m_der, 0, out, offset, m_der.length);
        return m_der.length;
    }
}
