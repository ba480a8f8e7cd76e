// Stand-in for one name attribute (type OID and value) of the RSA certificate toolkit.
package com.rsa.certj.cert;

import java.nio.charset.StandardCharsets;

public class AttributeValueAssertion
{
    public static final byte[] COMMON_NAME_OID = Der.oid(2, 5, 4, 3);
    public static final byte[] COUNTRY_NAME_OID = Der.oid(2, 5, 4, 6);
    public static final byte[] STATE_NAME_OID = Der.oid(2, 5, 4, 8);
    public static final byte[] ORGANIZATION_NAME_OID = Der.oid(2, 5, 4, 10);
    public static final byte[] ORGANIZATIONAL_UNIT_NAME_OID = Der.oid(2, 5, 4, 11);

    private final byte[] m_der;

    /**
     * The string tag is the high byte of valueType.
     */
    public AttributeValueAssertion(int attributeType, byte[] oid, int valueType, String value)
    {
        m_der = Der.tlv(0x30, Der.concat(oid, Der.tlv(valueType >> 8, value.getBytes(StandardCharsets.UTF_8))));
    }

    byte[] getDER()
    {
        return m_der;
    }
}
