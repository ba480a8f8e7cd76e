package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob_xrl4;

/**
 * Estimates the size of a wire object on the wire (two bytes a character, four an integer),
 * which bounds the size of a commit batch.
 */
class OCASizeOf
{
    static long sizeof(info_wire_ob3 obj)
    {
        return 4 * 4 + 2 + 2 * (length(obj.name) + length(obj.propBag) + length(obj.scheduleInfo) + length(obj.processingInfo));
    }

    static long sizeof(info_wire_ob_xrl4 obj)
    {
        return 4 * 4 + 2 + 2 * length(obj.name) + length(obj.propBag) + length(obj.scheduleInfo) + length(obj.processingInfo);
    }

    private static int length(String s)
    {
        return s == null ? 0 : s.length();
    }

    private static int length(char[] c)
    {
        return c == null ? 0 : c.length;
    }

    private static int length(byte[] b)
    {
        return b == null ? 0 : b.length;
    }
}
