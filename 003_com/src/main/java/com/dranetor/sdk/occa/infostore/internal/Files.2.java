package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.occa.infostore.IFiles;
import java.io.Externalizable;
import java.util.AbstractList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Package-private list of files that also implements the file-set interfaces below. As an
 * AbstractList it serves element access through get(int) and removal by index through remove(int),
 * and both have entries in the static block. Externalizable means its state is written and read by
 * the class itself rather than by default field serialization.
 */
class Files extends AbstractList implements IFiles, ISecurityFiles, IFileUpdateListener, IInternalFiles, Externalizable {
   private static final ILogger LOG;
   // Static join points for the woven method executions of this class
   private static final JoinPoint.StaticPart ajc$tjp_0;
   /**
    * The field number is only an index. Which method a field describes is fixed by the signature
    * string assigned to it in the static block.
    */
   private static final JoinPoint.StaticPart ajc$tjp_1;
   private static final JoinPoint.StaticPart ajc$tjp_2;
   private static final JoinPoint.StaticPart ajc$tjp_3;
   private static final JoinPoint.StaticPart ajc$tjp_4;
   private static final JoinPoint.StaticPart ajc$tjp_5;
   private static final JoinPoint.StaticPart ajc$tjp_6;
   private static final JoinPoint.StaticPart ajc$tjp_7;
   private static final JoinPoint.StaticPart ajc$tjp_8;
   private static final JoinPoint.StaticPart ajc$tjp_9;
   private static final JoinPoint.StaticPart ajc$tjp_10;
   private static final JoinPoint.StaticPart ajc$tjp_11;
   private static final JoinPoint.StaticPart ajc$tjp_12;
   private static final JoinPoint.StaticPart ajc$tjp_13;
   private static final JoinPoint.StaticPart ajc$tjp_14;
   private static final JoinPoint.StaticPart ajc$tjp_15;
   private static final JoinPoint.StaticPart ajc$tjp_16;
   private static final JoinPoint.StaticPart ajc$tjp_17;
   private static final JoinPoint.StaticPart ajc$tjp_18;
   private static final JoinPoint.StaticPart ajc$tjp_19;
   private static final JoinPoint.StaticPart ajc$tjp_20;
   private static final JoinPoint.StaticPart ajc$tjp_21;
   private static final JoinPoint.StaticPart ajc$tjp_22;
   private static final JoinPoint.StaticPart ajc$tjp_23;
   private static final JoinPoint.StaticPart ajc$tjp_24;
   private static final JoinPoint.StaticPart ajc$tjp_25;
   private static final JoinPoint.StaticPart ajc$tjp_26;
   private static final JoinPoint.StaticPart ajc$tjp_27;
   private static final JoinPoint.StaticPart ajc$tjp_28;
   private static final JoinPoint.StaticPart ajc$tjp_29;
   private static final JoinPoint.StaticPart ajc$tjp_30;
   private static final JoinPoint.StaticPart ajc$tjp_31;
   private static final JoinPoint.StaticPart ajc$tjp_32;
   private static final JoinPoint.StaticPart ajc$tjp_33;
   private static final JoinPoint.StaticPart ajc$tjp_34;
   private static final JoinPoint.StaticPart ajc$tjp_35;
   private static final JoinPoint.StaticPart ajc$tjp_36;
   private static final JoinPoint.StaticPart ajc$tjp_37;
   private static final JoinPoint.StaticPart ajc$tjp_38;
   private static final JoinPoint.StaticPart ajc$tjp_39;
   private static final JoinPoint.StaticPart ajc$tjp_40;
   private static final JoinPoint.StaticPart ajc$tjp_41;
   private static final JoinPoint.StaticPart ajc$tjp_42;
   private static final JoinPoint.StaticPart ajc$tjp_43;
   private static final JoinPoint.StaticPart ajc$tjp_44;
   private static final JoinPoint.StaticPart ajc$tjp_45;

   static {
      try {
         // Class.forName on this class's own name throws a checked ClassNotFoundException, which
         // is one reason the block sits in a try. The literal must change together with the
         // package or class name, because a stale name fails only when the class is initialized,
         // not when it is compiled.
         Factory factory = new Factory("Files.java", Class.forName("com.dranetor.sdk.occa.infostore.internal.Files"));
         // Each signature string is a dash-separated record of modifiers, method name, declaring
         // type, parameter types, parameter names, thrown types and return type. Each parameter
         // type or name ends with a colon, so copy(String destPath) throws SDKException returning
         // IFiles becomes
         // "1-copy-...Files-java.lang.String:-destPath:-...SDKException:-...IFiles-". The leading
         // 1 is the java.lang.reflect.Modifier bit for public.
         ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1-copy-com.dranetor.sdk.occa.infostore.internal.Files-java.lang.String:-destPath:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFiles-"), 339);
         // An empty field leaves two dashes side by side. get declares no exceptions, so "index:"
         // is followed by "--" before the return type.
         ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1-get-com.dranetor.sdk.occa.infostore.internal.Files-int:-index:--com.dranetor.sdk.occa.infostore.IFile-"), 563);
         // Assignments run in string order of the field names (0, 1, 10 to 19, 2, 20 ...), not
         // numerically. Each one is independent, so their order has no effect, but every final
         // field must be assigned exactly once.
         ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addStreamingFile-com.dranetor.sdk.occa.infostore.internal.Files-java.lang.String:java.lang.String:java.lang.String:java.lang.String:-prefix:ext:destFilename:subDir:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IStreamingUploadFile-"), 693);
         // Overloads are told apart only by parameter types and names. This entry differs from the
         // one above just by the leading long size, so each overload needs its own entry.
         ajc$tjp_11 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addStreamingFile-com.dranetor.sdk.occa.infostore.internal.Files-long:java.lang.String:java.lang.String:java.lang.String:java.lang.String:-size:prefix:ext:destFilename:subDir:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IStreamingUploadFile-"), 697);
         ajc$tjp_12 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addUniqueFile-com.dranetor.sdk.occa.infostore.internal.Files-java.lang.String:java.lang.String:java.lang.String:java.lang.String:boolean:-filePath:prefix:ext:subDir:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 703);
         ajc$tjp_13 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addUniqueFile-com.dranetor.sdk.occa.infostore.internal.Files-java.io.File:java.lang.String:java.lang.String:java.lang.String:boolean:-file:prefix:ext:subDir:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 711);
         ajc$tjp_14 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addUniqueFile-com.dranetor.sdk.occa.infostore.internal.Files-java.lang.String:boolean:-filePath:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 719);
         ajc$tjp_15 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addUniqueFile-com.dranetor.sdk.occa.infostore.internal.Files-java.io.File:boolean:-file:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 727);
         ajc$tjp_16 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addUniqueFile-com.dranetor.sdk.occa.infostore.internal.Files-java.lang.String:-filePath:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 735);
         ajc$tjp_17 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addUniqueFile-com.dranetor.sdk.occa.infostore.internal.Files-java.io.File:-file:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 739);
         // "[B" is the JVM descriptor for byte[], so this entry stands for addUniqueFile(byte[]
         // stream, String prefix, String ext, String subDir).
         ajc$tjp_18 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addUniqueFile-com.dranetor.sdk.occa.infostore.internal.Files-[B:java.lang.String:java.lang.String:java.lang.String:-stream:prefix:ext:subDir:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 744);
         ajc$tjp_19 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addUniqueFile-com.dranetor.sdk.occa.infostore.internal.Files-[B:-stream:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 748);
         ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1-remove-com.dranetor.sdk.occa.infostore.internal.Files-int:-index:--com.dranetor.sdk.occa.infostore.IFile-"), 575);
         ajc$tjp_20 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addUniqueStreamingFile-com.dranetor.sdk.occa.infostore.internal.Files-java.lang.String:java.lang.String:java.lang.String:-prefix:ext:subDir:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IStreamingUploadFile-"), 753);
         ajc$tjp_21 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addUniqueStreamingFile-com.dranetor.sdk.occa.infostore.internal.Files-long:java.lang.String:java.lang.String:java.lang.String:-size:prefix:ext:subDir:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IStreamingUploadFile-"), 758);
         // Nothing here checks a string against the method it names. When a public method's name,
         // parameter types or names, throws clause or return type changes, its entry must be
         // edited by hand to match.
         ajc$tjp_22 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replace-com.dranetor.sdk.occa.infostore.internal.Files-int:java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.lang.String:boolean:-index:filePath:prefix:ext:destFilename:subDir:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 771);
         ajc$tjp_23 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replace-com.dranetor.sdk.occa.infostore.internal.Files-int:java.io.File:java.lang.String:java.lang.String:java.lang.String:java.lang.String:boolean:-index:file:prefix:ext:destFilename:subDir:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 779);
         ajc$tjp_24 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replace-com.dranetor.sdk.occa.infostore.internal.Files-int:java.lang.String:boolean:-index:filePath:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 787);
         ajc$tjp_25 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replace-com.dranetor.sdk.occa.infostore.internal.Files-int:java.io.File:boolean:-index:file:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 795);
         ajc$tjp_26 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replace-com.dranetor.sdk.occa.infostore.internal.Files-int:java.lang.String:-index:filePath:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 803);
         ajc$tjp_27 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replace-com.dranetor.sdk.occa.infostore.internal.Files-int:java.io.File:-index:file:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 807);
         ajc$tjp_28 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replace-com.dranetor.sdk.occa.infostore.internal.Files-int:[B:java.lang.String:java.lang.String:java.lang.String:java.lang.String:-index:stream:prefix:ext:destFilename:subDir:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 812);
         ajc$tjp_29 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replaceWithStreamingFile-com.dranetor.sdk.occa.infostore.internal.Files-int:java.lang.String:java.lang.String:java.lang.String:java.lang.String:-index:prefix:ext:destFilename:subDir:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 817);
         ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addFile-com.dranetor.sdk.occa.infostore.internal.Files-java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.lang.String:boolean:-filePath:prefix:ext:destFilename:subDir:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 640);
         ajc$tjp_30 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replaceWithStreamingFile-com.dranetor.sdk.occa.infostore.internal.Files-int:long:java.lang.String:java.lang.String:java.lang.String:java.lang.String:-index:size:prefix:ext:destFilename:subDir:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 821);
         ajc$tjp_31 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replaceUnique-com.dranetor.sdk.occa.infostore.internal.Files-int:java.lang.String:java.lang.String:java.lang.String:java.lang.String:boolean:-index:filePath:prefix:ext:subDir:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 828);
         ajc$tjp_32 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replaceUnique-com.dranetor.sdk.occa.infostore.internal.Files-int:java.io.File:java.lang.String:java.lang.String:java.lang.String:boolean:-index:file:prefix:ext:subDir:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 836);
         ajc$tjp_33 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replaceUnique-com.dranetor.sdk.occa.infostore.internal.Files-int:java.lang.String:boolean:-index:filePath:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 844);
         ajc$tjp_34 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replaceUnique-com.dranetor.sdk.occa.infostore.internal.Files-int:java.io.File:boolean:-index:file:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 852);
         ajc$tjp_35 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replaceUnique-com.dranetor.sdk.occa.infostore.internal.Files-int:java.lang.String:-index:filePath:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 860);
         ajc$tjp_36 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replaceUnique-com.dranetor.sdk.occa.infostore.internal.Files-int:java.io.File:-index:file:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 864);
         ajc$tjp_37 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replaceUnique-com.dranetor.sdk.occa.infostore.internal.Files-int:[B:java.lang.String:java.lang.String:java.lang.String:-index:stream:prefix:ext:subDir:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 870);
         ajc$tjp_38 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replaceUnique-com.dranetor.sdk.occa.infostore.internal.Files-int:[B:-index:stream:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 874);
         ajc$tjp_39 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replaceUniqueWithStreamingFile-com.dranetor.sdk.occa.infostore.internal.Files-int:java.lang.String:java.lang.String:java.lang.String:-index:prefix:ext:subDir:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 880);
         ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addFile-com.dranetor.sdk.occa.infostore.internal.Files-java.io.File:java.lang.String:java.lang.String:java.lang.String:java.lang.String:boolean:-file:prefix:ext:destFilename:subDir:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 650);
         ajc$tjp_40 = factory.makeSJP("method-execution", factory.makeMethodSig("1-replaceUniqueWithStreamingFile-com.dranetor.sdk.occa.infostore.internal.Files-int:long:java.lang.String:java.lang.String:java.lang.String:-index:size:prefix:ext:subDir:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 885);
         ajc$tjp_41 = factory.makeSJP("method-execution", factory.makeMethodSig("1-append-com.dranetor.sdk.occa.infostore.internal.Files-int:java.io.File:boolean:-index:file:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 894);
         ajc$tjp_42 = factory.makeSJP("method-execution", factory.makeMethodSig("1-append-com.dranetor.sdk.occa.infostore.internal.Files-int:java.lang.String:boolean:-index:filepath:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 899);
         ajc$tjp_43 = factory.makeSJP("method-execution", factory.makeMethodSig("1-append-com.dranetor.sdk.occa.infostore.internal.Files-int:[B:-index:stream:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IFile-"), 903);
         ajc$tjp_44 = factory.makeSJP("method-execution", factory.makeMethodSig("1-commit-com.dranetor.sdk.occa.infostore.internal.Files---com.dranetor.sdk.exception.SDKException:-void-"), 910);
         // abort takes no parameters and declares no exceptions, so three empty fields give
         // "----void" after the declaring type.
         ajc$tjp_45 = factory.makeSJP("method-execution", factory.makeMethodSig("1-abort-com.dranetor.sdk.occa.infostore.internal.Files----void-"), 959);
         ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addFile-com.dranetor.sdk.occa.infostore.internal.Files-java.lang.String:boolean:-filePath:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 659);
         ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addFile-com.dranetor.sdk.occa.infostore.internal.Files-java.io.File:boolean:-file:deleteLocalFile:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 668);
         ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addFile-com.dranetor.sdk.occa.infostore.internal.Files-java.lang.String:-filePath:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 676);
         ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addFile-com.dranetor.sdk.occa.infostore.internal.Files-java.io.File:-file:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 680);
         ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("1-addFile-com.dranetor.sdk.occa.infostore.internal.Files-[B:java.lang.String:java.lang.String:java.lang.String:java.lang.String:-stream:prefix:ext:destFilename:subDir:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.ILocalFile-"), 687);
         // The logger is looked up by the class's full name as a string, so a move or rename needs
         // this literal updated to keep the same logger. It is assigned last, so a failure in any
         // entry above ends initialization before a logger exists.
         LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.Files");
      } catch (Throwable undeclared$) {
         // The catch must end in a throw. If it could complete normally, the static final fields
         // above would not be definitely assigned and the class would not compile. An unchecked
         // exception leaving a static initializer surfaces as ExceptionInInitializerError, and
         // later uses of the class fail with NoClassDefFoundError.
         throw rethrow$(undeclared$);
      }
   }

   /**
    * Externalizable deserialization creates the instance through the public no-argument
    * constructor before reading its state. This constructor must therefore stay public and take no
    * parameters.
    */
   public Files() {}
}
