// Stand-in for a distinguished name (a sequence of RDNs) of the RSA certificate toolkit.
package com.rsa.certj.cert;

import java.util.ArrayList;
import java.util.List;

public class X500Name
{
    private final List<RDN> m_rdns = new ArrayList<RDN>();

    public void addRDN(RDN rdn)
    {
        m_rdns.add(rdn);
    }

    byte[] getDER()
    {
        byte[] content = new byte[0];
        for (RDN rdn : m_rdns)
            content = Der.concat(content, rdn.getDER());
        return Der.tlv(0x30, content);
    }
}
