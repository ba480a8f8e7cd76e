// Stand-in for the vendor's IDL client types: one repository object on the wire (its bags packed as chars).
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class info_wire_ob3 implements IDLEntity {
    public int uid;
    public int parentId;
    public String name;
    public short objType;
    public int options;
    public int lastTimeStamp;
    public char[] propBag;
    public char[] scheduleInfo;
    public char[] processingInfo;

    public info_wire_ob3() {
    }

    public info_wire_ob3(int uid, int parentId, String name, short objType, int options, int lastTimeStamp,
                         char[] propBag, char[] scheduleInfo, char[] processingInfo) {
        this.uid = uid;
        this.parentId = parentId;
        this.name = name;
        this.objType = objType;
        this.options = options;
        this.lastTimeStamp = lastTimeStamp;
        this.propBag = propBag;
        this.scheduleInfo = scheduleInfo;
        this.processingInfo = processingInfo;
    }
}
