// Stand-in for a relative distinguished name (a set of attributes) of the RSA certificate toolkit.
package com.rsa.certj.cert;

import java.util.ArrayList;
import java.util.List;

public class RDN
{
    private final List<AttributeValueAssertion> m_avas = new ArrayList<AttributeValueAssertion>();

    public void addNameAVA(AttributeValueAssertion ava)
    {
        m_avas.add(ava);
    }

    byte[] getDER()
    {
        byte[] content = new byte[0];
        for (AttributeValueAssertion ava : m_avas)
            content = Der.concat(content, ava.getDER());
        return Der.tlv(0x31, content);
    }
}
