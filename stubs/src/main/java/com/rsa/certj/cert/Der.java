// Stand-in helper for the RSA certificate toolkit: the DER encoding the certificate classes write.
package com.rsa.certj.cert;

import java.io.ByteArrayOutputStream;

final class Der
{
    static byte[] tlv(int tag, byte[] content)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int n = content.length;
        if (n < 128)
            out.write(n);
        else
        {
            int bytes = n < 256 ? 1 : n < 65536 ? 2 : 3;
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--)
                out.write(n >> (8 * i));
        }
        out.write(content, 0, n);
        return out.toByteArray();
    }

    static byte[] concat(byte[]... parts)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts)
            out.write(p, 0, p.length);
        return out.toByteArray();
    }

    static byte[] oid(int... arcs)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(arcs[0] * 40 + arcs[1]);
        for (int i = 2; i < arcs.length; i++)
        {
            int v = arcs[i];
            int shift = 28;
            while (shift > 0 && (v >> shift) == 0)
                shift -= 7;
            for (; shift > 0; shift -= 7)
                out.write(0x80 | ((v >> shift) & 0x7f));
            out.write(v & 0x7f);
        }
        return tlv(0x06, out.toByteArray());
    }
}
