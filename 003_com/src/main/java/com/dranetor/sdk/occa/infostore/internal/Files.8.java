package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.ILocalFile;
import com.dranetor.sdk.occa.infostore.IStreamingUploadFile;
import com.sap.tracelog.Scope;
import java.io.Externalizable;
import java.io.File;
import java.util.AbstractList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/*
 * Tracing advice wrappers and the thin bodies that forward add and replace calls
 * to the file-handling methods. Each advice wrapper pushes a trace scope named after
 * the simple class name and the method name, runs the body and pops the scope.
 */
class Files extends AbstractList implements IFiles, ISecurityFiles, IFileUpdateListener, IInternalFiles, Externalizable {

   private static final Object addUniqueFile_aroundBody31$advice(Files target, File file, boolean deleteLocalFile, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) {
      String className = staticPart.getSignature().getDeclaringTypeName();
      // 46 is the character code of '.', so
      // "com.dranetor.sdk.occa.infostore.internal.Files" is cut to "Files". A name with no
      // dot gives -1 and is kept whole.
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      // The same holder instance goes to push and to the matching pop, so whatever push records in
      // it is what pop reads. Every push needs a fresh holder; sharing one across wrappers would
      // mix their states.
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = addUniqueFile_aroundBody30(target, file, deleteLocalFile);
      } finally {
         // The pop sits in finally so every push is matched by exactly one pop, even when the body
         // throws an SDKException or a runtime exception. Without it, the trace scope stays open
         // after a failed call.
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   private static final ILocalFile addUniqueFile_aroundBody32(Files target, String filePath) throws SDKException {
      // The counter is raised only while the forwarded call runs and lowered in finally, so an
      // exception still returns it to its previous value. Nested advised calls made by the
      // forwarded method run while it is raised. Every inc here must stay paired with one dec.
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      ILocalFile result;
      try {
         // The path-only overload always passes deleteLocalFile as false and forwards to the
         // two-argument path overload. Changes to that overload therefore apply here as well.
         result = target.addUniqueFile(filePath, false);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   private static final Object addUniqueFile_aroundBody33$advice(Files target, String filePath, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      // Same trimming as the other wrappers. A declaring type with no dot keeps its full name.
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         // The result is returned as Object. The body's typed result passes through unchanged, and
         // a thrown SDKException propagates after the pop.
         result = addUniqueFile_aroundBody32(target, filePath);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   private static final ILocalFile addUniqueFile_aroundBody34(Files target, File file) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      ILocalFile result;
      try {
         // The File-only overload also passes deleteLocalFile as false. It mirrors the path
         // overload above with a File argument instead of a path string.
         result = target.addUniqueFile(file, false);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   private static final Object addUniqueFile_aroundBody35$advice(Files target, File file, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = addUniqueFile_aroundBody34(target, file);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   private static final ILocalFile addUniqueFile_aroundBody36(Files target, byte[] stream, String prefix, String ext, String subDir) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      ILocalFile result;
      try {
         // The byte-array add passes null as destFilename and true as the final flag, straight to
         // addHelper. It does not go through any other public add overload.
         result = target.addHelper(stream, prefix, ext, null, subDir, true);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   private static final Object addUniqueFile_aroundBody37$advice(Files target, byte[] stream, String prefix, String ext, String subDir, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = addUniqueFile_aroundBody36(target, stream, prefix, ext, subDir);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   private static final ILocalFile addUniqueFile_aroundBody38(Files target, byte[] stream) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      ILocalFile result;
      try {
         // The stream-only overload fills prefix, ext and subDir with null. It forwards to the
         // four-argument byte-array overload, not directly to addHelper, so anything that overload
         // does applies here too.
         result = target.addUniqueFile(stream, null, null, null);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   private static final Object addUniqueFile_aroundBody39$advice(Files target, byte[] stream, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = addUniqueFile_aroundBody38(target, stream);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   private static final IStreamingUploadFile addUniqueStreamingFile_aroundBody40(Files target, String prefix, String ext, String subDir) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IStreamingUploadFile result;
      try {
         // Without a size, the streaming add forwards 0L as the size together with the given
         // prefix, ext and subDir.
         result = target.addUniqueStreamingFile(0L, prefix, ext, subDir);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   private static final Object addUniqueStreamingFile_aroundBody41$advice(Files target, String prefix, String ext, String subDir, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = addUniqueStreamingFile_aroundBody40(target, prefix, ext, subDir);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   private static final IStreamingUploadFile addUniqueStreamingFile_aroundBody42(Files target, long size, String prefix, String ext, String subDir) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IStreamingUploadFile result;
      try {
         // The sized streaming add uses the long-size addHelper with a null destFilename and a
         // true final flag, matching the byte-array add at the same argument positions.
         result = target.addHelper(size, prefix, ext, null, subDir, true);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   private static final Object addUniqueStreamingFile_aroundBody43$advice(Files target, long size, String prefix, String ext, String subDir, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = addUniqueStreamingFile_aroundBody42(target, size, prefix, ext, subDir);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   private static final IFile replace_aroundBody44(Files target, int index, String filePath, String prefix, String ext, String destFilename, String subDir, boolean deleteLocalFile) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IFile result;
      try {
         // A path-based replace: filePath is set and the File argument is null. The two trailing
         // flags are both false. deleteLocalFile is forwarded as given.
         result = target.replaceHelper(index, filePath, null, prefix, ext, destFilename, subDir, deleteLocalFile, false, false);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   private static final Object replace_aroundBody45$advice(Files target, int index, String filePath, String prefix, String ext, String destFilename, String subDir, boolean deleteLocalFile, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = replace_aroundBody44(target, index, filePath, prefix, ext, destFilename, subDir, deleteLocalFile);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   private static final IFile replace_aroundBody46(Files target, int index, File file, String prefix, String ext, String destFilename, String subDir, boolean deleteLocalFile) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IFile result;
      try {
         // The File-based twin of the path replace. filePath is null and file is set, so exactly
         // one source is non-null. The trailing flags are false as in the path form.
         result = target.replaceHelper(index, null, file, prefix, ext, destFilename, subDir, deleteLocalFile, false, false);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   private static final Object replace_aroundBody47$advice(Files target, int index, File file, String prefix, String ext, String destFilename, String subDir, boolean deleteLocalFile, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = replace_aroundBody46(target, index, file, prefix, ext, destFilename, subDir, deleteLocalFile);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   private static final IFile replace_aroundBody48(Files target, int index, String filePath, boolean deleteLocalFile) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IFile result;
      try {
         // The short replace passes null for prefix, ext, destFilename and subDir and keeps the
         // caller's deleteLocalFile. For example, replace(2, path, true) becomes replace(2, path,
         // null, null, null, null, true).
         result = target.replace(index, filePath, null, null, null, null, deleteLocalFile);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   private static final Object replace_aroundBody49$advice(Files target, int index, String filePath, boolean deleteLocalFile, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = replace_aroundBody48(target, index, filePath, deleteLocalFile);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   private static final IFile replace_aroundBody50(Files target, int index, File file, boolean deleteLocalFile) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IFile result;
      try {
         // The File form of the same defaulting. It fills the four naming arguments with null and
         // forwards index and deleteLocalFile unchanged.
         result = target.replace(index, file, null, null, null, null, deleteLocalFile);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   private static final Object replace_aroundBody51$advice(Files target, int index, File file, boolean deleteLocalFile, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = replace_aroundBody50(target, index, file, deleteLocalFile);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   private static final IFile replace_aroundBody52(Files target, int index, String filePath) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IFile result;
      try {
         // The two-argument replace sets deleteLocalFile to false and forwards to the
         // three-argument form, which in turn forwards to the seven-argument form. The whole chain
         // runs inside this call's counter increment.
         result = target.replace(index, filePath, false);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   private static final Object replace_aroundBody53$advice(Files target, int index, String filePath, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = replace_aroundBody52(target, index, filePath);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   private static final IFile replace_aroundBody54(Files target, int index, File file) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IFile result;
      try {
         // The File form of the two-argument replace. It also defaults deleteLocalFile to false.
         result = target.replace(index, file, false);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   private static final Object replace_aroundBody55$advice(Files target, int index, File file, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = replace_aroundBody54(target, index, file);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   private static final IFile replace_aroundBody56(Files target, int index, byte[] stream, String prefix, String ext, String destFilename, String subDir) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IFile result;
      try {
         // The byte-array replace goes to replaceHelper with false as its last flag. It has no
         // deleteLocalFile argument.
         result = target.replaceHelper(index, stream, prefix, ext, destFilename, subDir, false);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   private static final Object replace_aroundBody57$advice(Files target, int index, byte[] stream, String prefix, String ext, String destFilename, String subDir, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = replace_aroundBody56(target, index, stream, prefix, ext, destFilename, subDir);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   private static final IFile replaceWithStreamingFile_aroundBody58(Files target, int index, String prefix, String ext, String destFilename, String subDir) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IFile result;
      try {
         // Without a size, replacing with a streaming file forwards 0L as the size. The given
         // index and naming arguments pass through unchanged.
         result = target.replaceWithStreamingFile(index, 0L, prefix, ext, destFilename, subDir);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   private static final Object replaceWithStreamingFile_aroundBody59$advice(Files target, int index, String prefix, String ext, String destFilename, String subDir, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = replaceWithStreamingFile_aroundBody58(target, index, prefix, ext, destFilename, subDir);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   private static final IFile replaceWithStreamingFile_aroundBody60(Files target, int index, long size, String prefix, String ext, String destFilename, String subDir) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IFile result;
      try {
         // The sized streaming replace calls the long-size replaceHelper with false as its last
         // flag, in the same position as in the byte-array replace.
         result = target.replaceHelper(index, size, prefix, ext, destFilename, subDir, false);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   private static final Object replaceWithStreamingFile_aroundBody61$advice(Files target, int index, long size, String prefix, String ext, String destFilename, String subDir, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart staticPart) throws SDKException {
      String className = staticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = staticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         // The index passes through every layer unchanged. Any range check on it happens inside
         // the forwarded call, after the trace scope has been pushed.
         result = replaceWithStreamingFile_aroundBody60(target, index, size, prefix, ext, destFilename, subDir);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }
}
