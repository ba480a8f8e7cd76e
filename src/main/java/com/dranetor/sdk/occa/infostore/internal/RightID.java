/*
 * Represents a single security right by its integer id and turns it into locale-specific text: a
 * description, a category and a collection, plus a collection number. A right can carry optional
 * description and category resource ids, and it consults a plugin manager for rights tied to a
 * specific plugin kind. Equality and hashing depend only on the integer id. Several public methods
 * check a shared counter on LoggingContextAspect: when the counter is not valid, they run their
 * body inside a trace scope; otherwise they run it directly. The bodies increment that counter for
 * their duration, so nested calls skip a second scope. Serialization keeps the id, description and
 * category only, so the plugin manager must be set again after readExternal before any
 * plugin-dependent lookup.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.pluginmgr.internal.PluginInfo;
import com.dranetor.sdk.occa.security.internal.SecurityIDs;
import com.dranetor.sdk.occa.security.internal.SecurityValidator;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.sap.tracelog.Scope;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class RightID implements IRightID, IPersistRightID, Externalizable {
   private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.RightID");
   /**
    * Equality, hashing and every SecurityIDs lookup (base id, plugin type, owner flag, right kind)
    * are derived from this value alone.
    */
   protected int m_id;
   /**
    * Resource key for the category; when it is non-null and non-empty it overrides the
    * plugin-based category in getCategory(Locale, Object).
    */
   private String m_categoryID;
   /**
    * Not serialized; while it is null, plugin lookups fall back to generic strings, and
    * getRightPluginKind throws if its cache is empty.
    */
   private IPluginMgr m_pluginMgr;
   private static final String IDS_GENERAL = "general";
   private static final String IDS_UNKNOWN = "unknown";
   private static final String IDS_OWNER = "owner";
   /**
    * Lazily filled cache for getRightPluginKind; it stays null after a failed lookup, so the next
    * call retries.
    */
   private String m_rightKind;
   /**
    * Starts as the NULL sentinel, and the setter and constructor never store null, so
    * getDescriptionID can dereference it directly.
    */
   private DescriptionID m_descriptionID = DescriptionID.NULL;
   /**
    * Static join point descriptors, built in the static initializer; the tracing advice reads the
    * class and method names for its trace scope from them.
    */
   private static final JoinPoint.StaticPart ajc$tjp_0;
   private static final JoinPoint.StaticPart ajc$tjp_1;
   private static final JoinPoint.StaticPart ajc$tjp_2;
   private static final JoinPoint.StaticPart ajc$tjp_3;
   private static final JoinPoint.StaticPart ajc$tjp_4;
   private static final JoinPoint.StaticPart ajc$tjp_5;
   private static final JoinPoint.StaticPart ajc$tjp_6;

   /**
    * Needed for Externalizable; readExternal fills the id, description and category afterwards.
    */
   public RightID() {
   }

   /**
    * The kind argument is not stored; a null localizationID keeps the NULL sentinel.
    */
   public RightID(int rightID, DescriptionID localizationID, String categoryID, int kind) {
      this(rightID, categoryID);
      if (localizationID != null) {
         this.m_descriptionID = localizationID;
      }

   }

   public RightID(int rightID) {
      this.m_id = rightID;
   }

   private RightID(int rightID, String categoryID) {
      this.m_categoryID = categoryID;
      this.m_id = rightID;
   }

   /**
    * Any IRightID with the same getID() compares equal, including other implementations; this
    * matches hashCode, which returns the id.
    */
   public boolean equals(Object obj) {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return Conversions.booleanValue(equals_aroundBody1$advice(this, obj, LoggingContextAspect.aspectOf(), null, ajc$tjp_0));
      }
      return equals_aroundBody0(this, obj);
   }

   public int hashCode() {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return Conversions.intValue(hashCode_aroundBody3$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_1));
      }
      return hashCode_aroundBody2(this);
   }

   public String getDescription(Locale loc) {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (String)getDescription_aroundBody5$advice(this, loc, LoggingContextAspect.aspectOf(), null, ajc$tjp_2);
      }
      return getDescription_aroundBody4(this, loc);
   }

   /**
    * Derives the kind from the plugin type encoded in the id and then delegates to
    * getCategory(Locale, Object).
    */
   public String getCategory(Locale loc) {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (String)getCategory_aroundBody7$advice(this, loc, LoggingContextAspect.aspectOf(), null, ajc$tjp_3);
      }
      return getCategory_aroundBody6(this, loc);
   }

   /**
    * Precedence: an explicit category id wins, then the plugin's name for a specific kind, then
    * "unknown" for a specific kind whose plugin cannot be resolved, else "general". An empty
    * category id "" counts as unset because of the length check. An SDKException from the plugin
    * manager is logged at debug and falls through to "unknown".
    */
   public String getCategory(Locale loc, Object kind) {
      if (this.m_categoryID != null && this.m_categoryID.length() > 0) {
         return ServerMsgResourcesBundle.getString(this.m_categoryID, loc);
      }
      if (isSpecificType(kind)) {
         if (this.m_pluginMgr != null) {
            try {
               IPluginInfo pluginInfo = this.m_pluginMgr.getPluginInfo(kind);
               if (pluginInfo != null) {
                  return pluginInfo.getName(loc);
               }
            } catch (SDKException e) {
               if (LOG.isDebugEnabled()) {
                  LOG.debug("RightID::getCategory() failed", e);
               }
            }
         }

         return InfoStoreResourceBundle.getString("unknown", loc);
      }
      return InfoStoreResourceBundle.getString("general", loc);
   }

   public String getCollection(Locale loc) {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (String)getCollection_aroundBody9$advice(this, loc, LoggingContextAspect.aspectOf(), null, ajc$tjp_4);
      }
      return getCollection_aroundBody8(this, loc);
   }

   /**
    * Unlike getCategory, no stored id overrides the result here; the collection comes only from
    * the plugin for a specific kind, else from the "unknown" or "general" resource.
    */
   public String getCollection(Locale loc, Object kind) {
      String resID;
      if (isSpecificType(kind)) {
         if (this.m_pluginMgr != null) {
            try {
               IPluginInfo pluginInfo = this.m_pluginMgr.getPluginInfo(kind);
               if (pluginInfo != null) {
                  return pluginInfo.getTypeCollection(loc);
               }
            } catch (SDKException e) {
               if (LOG.isDebugEnabled()) {
                  LOG.debug("RightID::getRightPluginKind() failed", e);
               }
            }
         }

         resID = "unknown";
      } else {
         resID = "general";
      }

      return InfoStoreResourceBundle.getString(resID, loc);
   }

   /**
    * True only when the kind is neither the empty type nor the ANY kind; callers use it to decide
    * whether a plugin lookup is worth trying.
    */
   public static boolean isSpecificType(Object kind) {
      return !SecurityValidator.isEmptyType(kind) && !SecurityValidator.isANYKind(kind);
   }

   public void packSecurity(SecurityPacker packer, int propArrayIDSecRight, boolean isRightDirty) {
   }

   public String getDescriptionID() {
      return this.m_descriptionID.getResID();
   }

   public DescriptionID getDescriptionIDEx() {
      return this.m_descriptionID;
   }

   public String getCategoryID() {
      return this.m_categoryID;
   }

   /**
    * Returns 1, the same value getCollectionID(Object) gives for a non-specific kind.
    */
   public int getCollectionID() {
      return 1;
   }

   /**
    * retVal starts at 0, so a specific kind yields 0 unless the plugin reports 2, 3 or 4. A
    * missing plugin manager, a null plugin info, a caught SDKException, or any other plugin value
    * (for example 7) all leave 0.
    */
   public int getCollectionID(Object kind) {
      int retVal = 0;
      if (isSpecificType(kind)) {
         if (this.m_pluginMgr != null) {
            try {
               IPluginInfo pluginInfo = this.m_pluginMgr.getPluginInfo(kind);
               if (pluginInfo != null) {
                  int collectionID = pluginInfo.getTypeCollectionID();
                  if (collectionID == 2) {
                     retVal = 2;
                  } else if (collectionID == 3) {
                     retVal = 3;
                  } else if (collectionID == 4) {
                     retVal = 4;
                  } else if (collectionID == 0) {
                     retVal = 0;
                  }
               }
            } catch (SDKException e) {
               if (LOG.isDebugEnabled()) {
                  LOG.debug("RightID::getCollectionID() failed", e);
               }
            }
         }
      } else {
         retVal = 1;
      }

      return retVal;
   }

   void initFromSerialization(ISecEventListener parentEntity) {
   }

   public void setDescriptionIDEx(DescriptionID localizationID) {
      // Null maps to the NULL sentinel, which preserves the non-null rule that getDescriptionID
      // and getDescription depend on.
      this.m_descriptionID = localizationID == null ? DescriptionID.NULL : localizationID;
   }

   public void setCategoryID(String categoryID) {
      this.m_categoryID = categoryID;
   }

   public void setCollectionID(int collectionID) {
   }

   public void setPluginMgr(IPluginMgr pluginMgr) {
      this.m_pluginMgr = pluginMgr;
   }

   protected IPluginMgr getPluginMgr() {
      return this.m_pluginMgr;
   }

   public int getID() {
      // Raising the counter marks that control is inside a RightID body, so public methods called
      // from here skip their own trace scope.
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         return this.m_id;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * SecurityIDs derives the base right from the stored id; the counter is decremented in finally
    * even if that call throws.
    */
   public int getBaseID() {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         return SecurityIDs.getBaseRightID(this.m_id);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public String getRightPluginKind() {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (String)getRightPluginKind_aroundBody11$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_5);
      }
      return getRightPluginKind_aroundBody10(this);
   }

   /**
    * The plugin type comes from the id itself, with no plugin manager, so it also works on a
    * deserialized right.
    */
   public int getRightPluginType() {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         return SecurityIDs.getPluginType(this.m_id);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * getDescription uses this to decide whether to retry the lookup with the owner bit masked off.
    */
   public boolean isOwner() {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         return SecurityIDs.isOwnerRight(this.m_id);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   protected boolean isRemoved() {
      return false;
   }

   public String toString() {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (String)toString_aroundBody13$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_6);
      }
      return toString_aroundBody12(this);
   }

   /**
    * The write order (int id, description string, category string) must match readExternal
    * exactly. The plugin manager and cached right kind are not written.
    */
   public void writeExternal(ObjectOutput out) throws IOException {
      out.writeInt(this.m_id);
      out.writeObject(this.m_descriptionID.toString());
      out.writeObject(this.m_categoryID);
   }

   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
      this.m_id = in.readInt();
      // The description is rebuilt from the string that writeExternal stored via toString.
      this.m_descriptionID = DescriptionID.fromString((String)in.readObject());
      this.m_categoryID = (String)in.readObject();
   }

   private static final boolean equals_aroundBody0(RightID ajc$this, Object object) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         // Non-IRightID arguments, including null, fail the instanceof check and return false.
         if (object instanceof IRightID) {
            return ajc$this.m_id == ((IRightID)object).getID();
         }
         return false;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   // Tracing advice: runs the body inside a trace scope named after the simple class and method name.
   private static final Object equals_aroundBody1$advice(RightID ajc$this, Object object,
         LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure,
         JoinPoint.StaticPart thisJoinPointStaticPart) {
      // Reduces the declaring type to its simple name, e.g.
      // "com.dranetor.sdk.occa.infostore.internal.RightID" becomes "RightID". A name with
      // no dot is kept whole.
      String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf('.');
      if (lastIndex != -1) {
         lastIndex++;
         className = className.substring(lastIndex);
      }
      String methodName = thisJoinPointStaticPart.getSignature().getName();
      // The same holder goes to push and pop, pairing the two calls; pop sits in finally so the
      // scope is closed even when the body throws.
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
      try {
         return Conversions.booleanObject(equals_aroundBody0(ajc$this, object));
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }
   }

   private static final int hashCode_aroundBody2(RightID ajc$this) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         return ajc$this.m_id;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * Same trace-scope wrapper as the equals advice; the int result is boxed so that hashCode can
    * unbox it with Conversions.intValue.
    */
   private static final Object hashCode_aroundBody3$advice(RightID ajc$this, LoggingContextAspect ajc$aspectInstance,
         AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) {
      String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf('.');
      if (lastIndex != -1) {
         lastIndex++;
         className = className.substring(lastIndex);
      }
      String methodName = thisJoinPointStaticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
      try {
         return Conversions.intObject(hashCode_aroundBody2(ajc$this));
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }
   }

   /**
    * Chooses the lookup by the description id's type, then applies a shared fallback chain so the
    * result is only null if every source is null.
    */
   private static final String getDescription_aroundBody4(RightID ajc$this, Locale locale) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         String description = null;
         switch (ajc$this.m_descriptionID.getType()) {
            case RESOURCE_ID:
               description = ServerMsgResourcesBundle.getString(ajc$this.m_descriptionID.getResID(), locale);
               break;
            case PROPERTY_BAG: {
               PropertyBag props = ajc$this.m_descriptionID.getProperties();
               // The plugin is chosen by the object type stored in the property bag, and the
               // localized string by its SI_PATH sub-bag.
               Integer obType = props.getInt(PropertyIDs.SI_OBTYPE);
               try {
                  // A null plugin manager yields a null plugin info here, so description stays
                  // null and the fallback below applies.
                  PluginInfo plugInfo = ajc$this.m_pluginMgr == null ? null : (PluginInfo)ajc$this.m_pluginMgr.getPluginInfo(obType);
                  if (plugInfo != null) {
                     description = plugInfo.getLocalizedString(props.getPropertyBag(PropertyIDs.SI_PATH), locale);
                  }
               } catch (SDKException e) {
                  if (LOG.isErrorEnabled()) {
                     LOG.error("RightID getDescription: Couldn't get plugininfo for obType=" + obType, e);
                  }
               }
               break;
            }
            case NULL:
               // The resource key is the id in lowercase hex, e.g. id 255 gives key "ff".
               description = InfoStoreResourceBundle.getString(Integer.toString(ajc$this.m_id, 16), locale);
               if (description == null && ajc$this.isOwner()) {
                  // Retry with the owner bit cleared and append the owner suffix.
                  int rawID = ajc$this.m_id & 0xdfffffff;
                  description = InfoStoreResourceBundle.getString(Integer.toString(rawID, 16), locale);
                  if (description != null) {
                     // The suffix is appended only when the masked lookup succeeded; otherwise the
                     // general fallback below handles it.
                     description = description + InfoStoreResourceBundle.getString("owner", locale);
                  }
               }
               break;
            default:
               break;
         }
         // Fallback order: the server message keyed by the decimal string "61208", then the
         // "unknown" info-store string.
         if (description == null) {
            description = ServerMsgResourcesBundle.getString(String.valueOf(61208), locale);
            if (description == null) {
               description = InfoStoreResourceBundle.getString("unknown", locale);
            }
         }
         return description;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   private static final Object getDescription_aroundBody5$advice(RightID ajc$this, Locale locale,
         LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure,
         JoinPoint.StaticPart thisJoinPointStaticPart) {
      String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf('.');
      if (lastIndex != -1) {
         lastIndex++;
         className = className.substring(lastIndex);
      }
      String methodName = thisJoinPointStaticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
      try {
         return getDescription_aroundBody4(ajc$this, locale);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }
   }

   private static final String getCategory_aroundBody6(RightID ajc$this, Locale locale) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         // getRightPluginType is called while the counter is raised, so it adds no trace scope of
         // its own.
         return ajc$this.getCategory(locale, new Integer(ajc$this.getRightPluginType()));
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   private static final Object getCategory_aroundBody7$advice(RightID ajc$this, Locale locale,
         LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure,
         JoinPoint.StaticPart thisJoinPointStaticPart) {
      String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf('.');
      if (lastIndex != -1) {
         lastIndex++;
         className = className.substring(lastIndex);
      }
      String methodName = thisJoinPointStaticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
      try {
         return getCategory_aroundBody6(ajc$this, locale);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }
   }

   private static final String getCollection_aroundBody8(RightID ajc$this, Locale locale) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         // Always the "general" string, whatever the id; plugin-specific collections need the
         // two-argument overload.
         return InfoStoreResourceBundle.getString("general", locale);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   private static final Object getCollection_aroundBody9$advice(RightID ajc$this, Locale locale,
         LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure,
         JoinPoint.StaticPart thisJoinPointStaticPart) {
      String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf('.');
      if (lastIndex != -1) {
         lastIndex++;
         className = className.substring(lastIndex);
      }
      String methodName = thisJoinPointStaticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
      try {
         return getCollection_aroundBody8(ajc$this, locale);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }
   }

   private static final String getRightPluginKind_aroundBody10(RightID ajc$this) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         // After a successful lookup the cached kind is returned even if the plugin manager is
         // later set to null.
         if (ajc$this.m_rightKind == null) {
            if (ajc$this.m_pluginMgr == null) {
               if (LOG.isDebugEnabled()) {
                  LOG.debug("RightID::getRightPluginKind() failed because plugin manager is null");
               }
               // Throws only when nothing is cached and no plugin manager is available to compute
               // the kind.
               throw new SDKRuntimeException.InvalidOperation();
            }
            try {
               // If SecurityIDs throws, the cache stays null and null is returned to the caller.
               ajc$this.m_rightKind = SecurityIDs.getRightKind(ajc$this.m_id, ajc$this.m_pluginMgr);
            } catch (SDKException e) {
               if (LOG.isDebugEnabled()) {
                  LOG.debug("RightID::getRightPluginKind() failed", e);
               }
            }
         }
         return ajc$this.m_rightKind;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   private static final Object getRightPluginKind_aroundBody11$advice(RightID ajc$this,
         LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure,
         JoinPoint.StaticPart thisJoinPointStaticPart) {
      String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf('.');
      if (lastIndex != -1) {
         lastIndex++;
         className = className.substring(lastIndex);
      }
      String methodName = thisJoinPointStaticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
      try {
         return getRightPluginKind_aroundBody10(ajc$this);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }
   }

   private static final String toString_aroundBody12(RightID ajc$this) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         // Because the counter is raised, getDescription runs directly inside this call's scope
         // rather than opening a second one.
         return ajc$this.getDescription(Locale.ENGLISH);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   private static final Object toString_aroundBody13$advice(RightID ajc$this, LoggingContextAspect ajc$aspectInstance,
         AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) {
      String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf('.');
      if (lastIndex != -1) {
         lastIndex++;
         className = className.substring(lastIndex);
      }
      String methodName = thisJoinPointStaticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
      try {
         return toString_aroundBody12(ajc$this);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }
   }

   /**
    * The unchecked cast to T is erased, so a checked Throwable can be thrown without being
    * declared; the RuntimeException return type lets callers write "throw rethrow(x)".
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }

   static {
      try {
         // Builds the static parts that the advice methods read the declaring type name and method
         // name from; a failure here is rethrown unchanged through rethrow.
         Factory factory = new Factory("RightID.java", Class.forName("com.dranetor.sdk.occa.infostore.internal.RightID"));
         // Each signature records modifiers "1", the method name, the declaring type, the
         // parameter types and names, and the return type.
         ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "equals", "com.dranetor.sdk.occa.infostore.internal.RightID", "java.lang.Object:", "object:", "", "boolean"), 121);
         ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "hashCode", "com.dranetor.sdk.occa.infostore.internal.RightID", "", "", "", "int"), 132);
         ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getDescription", "com.dranetor.sdk.occa.infostore.internal.RightID", "java.util.Locale:", "locale:", "", "java.lang.String"), 139);
         ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getCategory", "com.dranetor.sdk.occa.infostore.internal.RightID", "java.util.Locale:", "locale:", "", "java.lang.String"), 188);
         ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getCollection", "com.dranetor.sdk.occa.infostore.internal.RightID", "java.util.Locale:", "locale:", "", "java.lang.String"), 220);
         ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getRightPluginKind", "com.dranetor.sdk.occa.infostore.internal.RightID", "", "", "", "java.lang.String"), 336);
         ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toString", "com.dranetor.sdk.occa.infostore.internal.RightID", "", "", "", "java.lang.String"), 390);
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }
}
