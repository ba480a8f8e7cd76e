package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.sap.tracelog.Scope;
import java.io.Serializable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * A persisted object whose state lives in m_props plus header fields. pack turns it into an
 * info_wire_ob3, unpack and merge read one back, and security changes go through the two optional
 * security holders.
 */
public class InfoObject implements Serializable,
        IInternalInfoObject {
    private static final ILogger LOG;
    protected SDKPropertyBag m_props;
    private ISecurityInfo m_securityInfo;
    private ISecurityInfo2 m_securityInfo2;
    /**
     * Together with m_isNew, m_isUpdate makes the dirtyOnly pack include every property. pack
     * resets both flags after a successful build.
     */
    private boolean m_isNew;
    private boolean m_isUpdate;
    protected ISecuritySession m_session;
    private int m_options;
    private int m_uid;
    private int m_parentId;
    private String m_name;
    private short m_objType;
    /**
     * This value is copied from the wire object on unpack and sent back unchanged on pack.
     */
    private int m_lastTimeStamp;

    private static final info_wire_ob3 pack_aroundBody12(
            final InfoObject self, final boolean dirtyOnly, final boolean includeDynamic) {
        // The counter is decremented in finally, so an exception in the body still leaves it
        // balanced.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // only dirty properties are written unless the object is new or an update
            final int includeMask = (dirtyOnly && !self.m_isNew && !self.m_isUpdate ? 536870912 : 0);
            final int clearMask = (dirtyOnly ? 536870912 : 0);
            final int excludeMask = (includeDynamic ? 0 : 33554432);
            final int flags2Set = 0;
            return self.pack(includeMask, excludeMask, clearMask, flags2Set);
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object pack_aroundBody13$advice(final InfoObject self, final boolean dirtyOnly,
            final boolean includeDynamic, final LoggingContextAspect ajc$aspectInstance,
            final AroundClosure ajc$aroundClosure, final JoinPoint.StaticPart jp) {
        // Worked example: "com.dranetor.sdk.occa.infostore.internal.InfoObject" becomes
        // "InfoObject". A name without a dot is used whole.
        final String className = jp.getSignature().getDeclaringTypeName();
        final int dotPos = className.lastIndexOf('.');
        final String componentName = ((dotPos != -1) ? className.substring(dotPos + 1) : className);
        final String methodName = jp.getSignature().getName();
        final BooleanHolder setBySDK = new BooleanHolder();
        // The trace scope pushed here is popped in finally, so it is released even when the
        // wrapped body throws.
        final Scope.Scoper scope = TraceHelper.push(componentName, methodName, setBySDK);
        try {
            return pack_aroundBody12(self, dirtyOnly, includeDynamic);
        }
        finally {
            TraceHelper.pop(scope, setBySDK);
        }
    }

    private static final info_wire_ob3 pack_aroundBody14(
            final InfoObject self, final int includeMask, final int excludeMask, final int flags2Clear, final int flags2Set) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            final IBagPacker packer = self.getPacker();
            final IProcessingInfo procInfo = self.getProcessingInfo();
            final ISchedulingInfo scheInfo = self.getSchedulingInfo();
            // Empty arrays stand in when processing or scheduling info is null, so the wire object
            // never carries a null for either section.
            char[] packedProcInfo = new char[0];
            char[] packedSchedInfo = new char[0];
            if (procInfo != null) {
                packedProcInfo = packer.packToChar((PropertyBag)procInfo.properties(), includeMask, excludeMask, false, flags2Clear, flags2Set);
            }
            if (scheInfo != null) {
                packedSchedInfo = packer.packToChar((PropertyBag)scheInfo.properties(), includeMask, excludeMask, false, flags2Clear, flags2Set);
            }
            Property obVersion = (Property)self.properties().getProperty(PropertyIDs.SI_OBJ_VERSION);
            if (obVersion == null) {
                // Packing adds SI_OBJ_VERSION with value 0 when it is missing, so pack changes the
                // property bag as a side effect.
                obVersion = (Property)self.properties().add(PropertyIDs.SI_OBJ_VERSION, new Integer(0), 0);
            }
            // The version property is given flag 536870912, the same value the dirtyOnly path
            // passes as includeMask, so the version is written even when only flagged properties
            // are packed.
            obVersion.setFlag(536870912);
            // The parent ID comes from getParentID(), not m_parentId, so a changed SI_PARENTID
            // property is what gets sent. The call also refreshes m_parentId.
            final info_wire_ob3 wire = new info_wire_ob3(self.m_uid, self.getParentID(), self.m_name, self.m_objType,
                    self.m_options, self.m_lastTimeStamp, packer.packToChar(self.m_props, includeMask, excludeMask, false,
                            flags2Clear, flags2Set), packedSchedInfo, packedProcInfo);
            // These flags are cleared only after the wire object is built. If a pack call throws,
            // the next call still treats the object as new or as an update.
            self.m_isNew = false;
            self.m_isUpdate = false;
            return wire;
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object pack_aroundBody15$advice(final InfoObject self, final int includeMask, final int excludeMask,
            final int flags2Clear, final int flags2Set, final LoggingContextAspect ajc$aspectInstance,
            final AroundClosure ajc$aroundClosure, final JoinPoint.StaticPart jp) {
        final String className = jp.getSignature().getDeclaringTypeName();
        final int dotPos = className.lastIndexOf('.');
        final String componentName = ((dotPos != -1) ? className.substring(dotPos + 1) : className);
        final String methodName = jp.getSignature().getName();
        final BooleanHolder setBySDK = new BooleanHolder();
        final Scope.Scoper scope = TraceHelper.push(componentName, methodName, setBySDK);
        try {
            return pack_aroundBody14(self, includeMask, excludeMask, flags2Clear, flags2Set);
        }
        finally {
            TraceHelper.pop(scope, setBySDK);
        }
    }

    private static final void unpack_aroundBody16(
            final InfoObject self, final ISecuritySession session, final IInfoObjects objColl, final info_wire_ob3 obj) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            self.m_session = session;
            final IBagUnpacker unpacker = self.getUnpacker();
            unpacker.initialize(obj.propBag);
            // The bag is unpacked before the header fields are copied, so the debug line below
            // reports the size of the bag just loaded.
            self.m_props.unpack(unpacker);
            // The guard skips building the message string when debug logging is off.
            if (InfoObject.LOG.isDebugEnabled()) {
                InfoObject.LOG.debug("unpack(): ID=" + obj.uid + ",name=" + obj.name + ", bag size=" + self.m_props.size());
            }
            self.m_uid = obj.uid;
            self.m_name = obj.name;
            self.m_parentId = obj.parentId;
            self.m_lastTimeStamp = obj.lastTimeStamp;
            self.m_objType = obj.objType;
            self.m_options = obj.options;
            // m_isNew is taken from flag 1048576 on the unpacked object rather than forced to
            // false. m_isUpdate is always reset, so the next dirtyOnly pack starts from the
            // incoming state.
            self.m_isNew = self.isFlagSet(1048576);
            self.m_isUpdate = false;
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object unpack_aroundBody17$advice(final InfoObject self, final ISecuritySession session,
            final IInfoObjects objColl, final info_wire_ob3 obj, final LoggingContextAspect ajc$aspectInstance,
            final AroundClosure ajc$aroundClosure, final JoinPoint.StaticPart jp) {
        final String className = jp.getSignature().getDeclaringTypeName();
        final int dotPos = className.lastIndexOf('.');
        final String componentName = ((dotPos != -1) ? className.substring(dotPos + 1) : className);
        final String methodName = jp.getSignature().getName();
        final BooleanHolder setBySDK = new BooleanHolder();
        final Scope.Scoper scope = TraceHelper.push(componentName, methodName, setBySDK);
        try {
            unpack_aroundBody16(self, session, objColl, obj);
            return null;
        }
        finally {
            TraceHelper.pop(scope, setBySDK);
        }
    }

    private static final void merge_aroundBody18(final InfoObject self, final info_wire_ob3 wireObj) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            if (InfoObject.LOG.isDebugEnabled()) {
                // This runs before the merge, so it logs the old bag size and the values as they
                // were before merging.
                InfoObject.LOG.debug("merge(): ID=" + self.getID() + ",name=" + self.getTitle() + ",old bag size=" + self.m_props.size());
            }
            final IBagUnpacker unpacker = self.getUnpacker();
            unpacker.initialize(wireObj.propBag);
            // The incoming bag is merged into the existing one instead of replacing it. The uid,
            // name, parent, type, options and timestamp fields keep their current values, and only
            // m_isNew is cleared.
            self.m_props.merge(unpacker);
            self.m_isNew = false;
            if (InfoObject.LOG.isDebugEnabled()) {
                InfoObject.LOG.debug("merge(): new bag size=" + self.m_props.size());
            }
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object merge_aroundBody19$advice(final InfoObject self, final info_wire_ob3 wireObj,
            final LoggingContextAspect ajc$aspectInstance, final AroundClosure ajc$aroundClosure,
            final JoinPoint.StaticPart jp) {
        final String className = jp.getSignature().getDeclaringTypeName();
        final int dotPos = className.lastIndexOf('.');
        final String componentName = ((dotPos != -1) ? className.substring(dotPos + 1) : className);
        final String methodName = jp.getSignature().getName();
        final BooleanHolder setBySDK = new BooleanHolder();
        final Scope.Scoper scope = TraceHelper.push(componentName, methodName, setBySDK);
        try {
            merge_aroundBody18(self, wireObj);
            return null;
        }
        finally {
            TraceHelper.pop(scope, setBySDK);
        }
    }

    private static final boolean isDeepCopySupported_aroundBody20(final InfoObject self) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        // Always false. No branch here ever reports deep copy as supported.
        final boolean supported = false;
        LoggingContextAspect.ajc$cflowCounter$0.dec();
        return supported;
    }

    private static final Object isDeepCopySupported_aroundBody21$advice(final InfoObject self, final LoggingContextAspect ajc$aspectInstance,
            final AroundClosure ajc$aroundClosure, final JoinPoint.StaticPart jp) {
        final String className = jp.getSignature().getDeclaringTypeName();
        final int dotPos = className.lastIndexOf('.');
        final String componentName = ((dotPos != -1) ? className.substring(dotPos + 1) : className);
        final String methodName = jp.getSignature().getName();
        final BooleanHolder setBySDK = new BooleanHolder();
        final Scope.Scoper scope = TraceHelper.push(componentName, methodName, setBySDK);
        try {
            // The primitive result is boxed because this wrapper returns Object.
            return Conversions.booleanObject(isDeepCopySupported_aroundBody20(self));
        }
        finally {
            TraceHelper.pop(scope, setBySDK);
        }
    }

    private static final void setInstanceOperationFlag_aroundBody22(final InfoObject self) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // OR keeps every other option bit, so calling this again changes nothing.
            self.m_options |= 4194304;
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object setInstanceOperationFlag_aroundBody23$advice(final InfoObject self,
            final LoggingContextAspect ajc$aspectInstance, final AroundClosure ajc$aroundClosure,
            final JoinPoint.StaticPart jp) {
        final String className = jp.getSignature().getDeclaringTypeName();
        final int dotPos = className.lastIndexOf('.');
        final String componentName = ((dotPos != -1) ? className.substring(dotPos + 1) : className);
        final String methodName = jp.getSignature().getName();
        final BooleanHolder setBySDK = new BooleanHolder();
        final Scope.Scoper scope = TraceHelper.push(componentName, methodName, setBySDK);
        try {
            setInstanceOperationFlag_aroundBody22(self);
            return null;
        }
        finally {
            TraceHelper.pop(scope, setBySDK);
        }
    }

    private static final void saveRights_aroundBody24(final InfoObject self, final IRightsAdmin rightsAdmin) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // Only m_securityInfo is saved here. saveRights2 also handles m_securityInfo2. A
            // holder that does not implement IPersistRights throws ClassCastException.
            if (self.m_securityInfo != null) {
                ((IPersistRights)self.m_securityInfo).saveRights(rightsAdmin);
            }
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object saveRights_aroundBody25$advice(final InfoObject self, final IRightsAdmin rightsAdmin,
            final LoggingContextAspect ajc$aspectInstance, final AroundClosure ajc$aroundClosure,
            final JoinPoint.StaticPart jp) {
        final String className = jp.getSignature().getDeclaringTypeName();
        final int dotPos = className.lastIndexOf('.');
        final String componentName = ((dotPos != -1) ? className.substring(dotPos + 1) : className);
        final String methodName = jp.getSignature().getName();
        final BooleanHolder setBySDK = new BooleanHolder();
        final Scope.Scoper scope = TraceHelper.push(componentName, methodName, setBySDK);
        try {
            saveRights_aroundBody24(self, rightsAdmin);
            return null;
        }
        finally {
            TraceHelper.pop(scope, setBySDK);
        }
    }

    private static final void saveRights2_aroundBody26(final InfoObject self, final ISecRightsAdmin rightsAdmin) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // m_securityInfo is always saved before m_securityInfo2, and a null holder is skipped.
            if (self.m_securityInfo != null) {
                ((IPersistRights)self.m_securityInfo).saveRights2(rightsAdmin);
            }
            if (self.m_securityInfo2 != null) {
                ((IPersistRights)self.m_securityInfo2).saveRights2(rightsAdmin);
            }
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object saveRights2_aroundBody27$advice(final InfoObject self, final ISecRightsAdmin rightsAdmin,
            final LoggingContextAspect ajc$aspectInstance, final AroundClosure ajc$aroundClosure,
            final JoinPoint.StaticPart jp) {
        final String className = jp.getSignature().getDeclaringTypeName();
        final int dotPos = className.lastIndexOf('.');
        final String componentName = ((dotPos != -1) ? className.substring(dotPos + 1) : className);
        final String methodName = jp.getSignature().getName();
        final BooleanHolder setBySDK = new BooleanHolder();
        final Scope.Scoper scope = TraceHelper.push(componentName, methodName, setBySDK);
        try {
            saveRights2_aroundBody26(self, rightsAdmin);
            return null;
        }
        finally {
            TraceHelper.pop(scope, setBySDK);
        }
    }

    private static final void packSecurity_aroundBody28(final InfoObject self, final boolean dirtyOnly) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // Each holder is packed with the same dirtyOnly setting. A null holder is skipped.
            if (self.m_securityInfo != null) {
                ((IPersistRights)self.m_securityInfo).packSecurity(dirtyOnly);
            }
            if (self.m_securityInfo2 != null) {
                ((IPersistRights)self.m_securityInfo2).packSecurity(dirtyOnly);
            }
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object packSecurity_aroundBody29$advice(final InfoObject self, final boolean dirtyOnly, final
            LoggingContextAspect ajc$aspectInstance, final AroundClosure ajc$aroundClosure,
            final JoinPoint.StaticPart jp) {
        final String className = jp.getSignature().getDeclaringTypeName();
        final int dotPos = className.lastIndexOf('.');
        final String componentName = ((dotPos != -1) ? className.substring(dotPos + 1) : className);
        final String methodName = jp.getSignature().getName();
        final BooleanHolder setBySDK = new BooleanHolder();
        final Scope.Scoper scope = TraceHelper.push(componentName, methodName, setBySDK);
        try {
            packSecurity_aroundBody28(self, dirtyOnly);
            return null;
        }
        finally {
            TraceHelper.pop(scope, setBySDK);
        }
    }

    private static final boolean isSecurityDirty_aroundBody30(final InfoObject self) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // Both holders must be the concrete SecurityInfo and SecurityInfo2 classes or the cast
            // throws. The first dirty holder found returns true without checking the second.
            if (self.m_securityInfo != null && ((SecurityInfo)self.m_securityInfo).isDirty()) {
                return true;
            }
            if (self.m_securityInfo2 != null && ((SecurityInfo2)self.m_securityInfo2).isDirty()) {
                return true;
            }
            return false;
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object isSecurityDirty_aroundBody31$advice(final InfoObject self, final LoggingContextAspect ajc$aspectInstance,
            final AroundClosure ajc$aroundClosure, final JoinPoint.StaticPart jp) {
        final String className = jp.getSignature().getDeclaringTypeName();
        final int dotPos = className.lastIndexOf('.');
        final String componentName = ((dotPos != -1) ? className.substring(dotPos + 1) : className);
        final String methodName = jp.getSignature().getName();
        final BooleanHolder setBySDK = new BooleanHolder();
        final Scope.Scoper scope = TraceHelper.push(componentName, methodName, setBySDK);
        try {
            return Conversions.booleanObject(isSecurityDirty_aroundBody30(self));
        }
        finally {
            TraceHelper.pop(scope, setBySDK);
        }
    }

    private static final int getParentID_aroundBody32(final InfoObject self) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            final IProperty parentProp = self.properties().getProperty(PropertyIDs.SI_PARENTID);
            if (parentProp != null) {
                // The SI_PARENTID property takes precedence over the stored field and overwrites
                // it. A null or non-Integer value fails here with NullPointerException on unboxing
                // or with ClassCastException.
                self.m_parentId = (Integer)parentProp.getValue();
            }
            // If the property is absent, the value last set by unpack is returned unchanged.
            return self.m_parentId;
        }
        finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object getParentID_aroundBody33$advice(final InfoObject self, final LoggingContextAspect ajc$aspectInstance,
            final AroundClosure ajc$aroundClosure, final JoinPoint.StaticPart jp) {
        final String className = jp.getSignature().getDeclaringTypeName();
        final int dotPos = className.lastIndexOf('.');
        final String componentName = ((dotPos != -1) ? className.substring(dotPos + 1) : className);
        final String methodName = jp.getSignature().getName();
        final BooleanHolder setBySDK = new BooleanHolder();
        final Scope.Scoper scope = TraceHelper.push(componentName, methodName, setBySDK);
        try {
            return Conversions.intObject(getParentID_aroundBody32(self));
        }
        finally {
            TraceHelper.pop(scope, setBySDK);
        }
    }
}
