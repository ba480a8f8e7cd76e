package com.dranetor.sdk.occa.infostore.internal;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.ILocalFile;
import com.dranetor.sdk.occa.infostore.IStreamingUploadFile;
import java.io.Externalizable;
import java.io.File;
import java.util.AbstractList;

import org.aspectj.lang.JoinPoint;

// Each woven overload runs its body through the logging aspect's around advice unless the
// call is already inside that advice's control flow, in which case the body runs directly.
class Files extends AbstractList implements IFiles, ISecurityFiles, IFileUpdateListener, IInternalFiles, Externalizable {
   /**
    * Each static part below identifies one public overload to the logging advice, numbered in the
    * order the overloads appear, from the File-based addFile at 8 to the byte-array replaceUnique
    * at 37. If a constant is paired with the wrong overload, the advice reports the call under
    * that other signature.
    */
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

   /**
    * The advised branch casts the advice's result back to the declared return type, while the
    * direct branch already returns it. A change to either return type has to keep both branches
    * yielding the same interface, or the cast fails at run time.
    */
   public ILocalFile addFile(File file) throws SDKException {
      File fileArg = file;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (ILocalFile)addFile_aroundBody17$advice(this, fileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_8) : addFile_aroundBody16(this, fileArg);
   }

   public ILocalFile addFile(byte[] stream, String prefix, String ext, String destFilename, String subDir) throws SDKException {
      byte[] streamArg = stream;
      String prefixArg = prefix;
      String extArg = ext;
      String destFilenameArg = destFilename;
      String subDirArg = subDir;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (ILocalFile)addFile_aroundBody19$advice(this, streamArg, prefixArg, extArg, destFilenameArg, subDirArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_9) : addFile_aroundBody18(this, streamArg, prefixArg, extArg, destFilenameArg, subDirArg);
   }

   public IStreamingUploadFile addStreamingFile(String prefix, String ext, String destFilename, String subDir) throws SDKException {
      String prefixArg = prefix;
      String extArg = ext;
      String destFilenameArg = destFilename;
      String subDirArg = subDir;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IStreamingUploadFile)addStreamingFile_aroundBody21$advice(this, prefixArg, extArg, destFilenameArg, subDirArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_10) : addStreamingFile_aroundBody20(this, prefixArg, extArg, destFilenameArg, subDirArg);
   }

   /**
    * Same routing as the four-argument form but with a size. Size is not range-checked here, so
    * zero or negative values reach the body unchanged.
    */
   public IStreamingUploadFile addStreamingFile(long size, String prefix, String ext, String destFilename, String subDir) throws SDKException {
      long sizeArg = size;
      String prefixArg = prefix;
      String extArg = ext;
      String destFilenameArg = destFilename;
      String subDirArg = subDir;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IStreamingUploadFile)addStreamingFile_aroundBody23$advice(this, sizeArg, prefixArg, extArg, destFilenameArg, subDirArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_11) : addStreamingFile_aroundBody22(this, sizeArg, prefixArg, extArg, destFilenameArg, subDirArg);
   }

   public ILocalFile addUniqueFile(String filePath, String prefix, String ext, String subDir, boolean deleteLocalFile) throws SDKException {
      String filePathArg = filePath;
      String prefixArg = prefix;
      String extArg = ext;
      String subDirArg = subDir;
      boolean deleteLocalFileArg = deleteLocalFile;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (ILocalFile)addUniqueFile_aroundBody25$advice(this, filePathArg, prefixArg, extArg, subDirArg, deleteLocalFileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_12) : addUniqueFile_aroundBody24(this, filePathArg, prefixArg, extArg, subDirArg, deleteLocalFileArg);
   }

   /**
    * The encryptFile overloads call addHelper directly and never pass through the logging advice,
    * even outside its control flow. destFilename is always null because a unique add takes no
    * destination name. The flag before encryptFile is true here, where the non-unique replace
    * overloads pass false.
    */
   public ILocalFile addUniqueFile(String filePath, String prefix, String ext, String subDir, boolean deleteLocalFile, boolean encryptFile) throws SDKException {
      return this.addHelper(filePath, null, prefix, ext, null, subDir, deleteLocalFile, true, encryptFile);
   }

   public ILocalFile addUniqueFile(File file, String prefix, String ext, String subDir, boolean deleteLocalFile) throws SDKException {
      File fileArg = file;
      String prefixArg = prefix;
      String extArg = ext;
      String subDirArg = subDir;
      boolean deleteLocalFileArg = deleteLocalFile;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (ILocalFile)addUniqueFile_aroundBody27$advice(this, fileArg, prefixArg, extArg, subDirArg, deleteLocalFileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_13) : addUniqueFile_aroundBody26(this, fileArg, prefixArg, extArg, subDirArg, deleteLocalFileArg);
   }

   /**
    * File counterpart of the overload above: filePath is passed as null and file as given, so the
    * helper gets exactly one source.
    */
   public ILocalFile addUniqueFile(File file, String prefix, String ext, String subDir, boolean deleteLocalFile, boolean encryptFile) throws SDKException {
      return this.addHelper(null, file, prefix, ext, null, subDir, deleteLocalFile, true, encryptFile);
   }

   public ILocalFile addUniqueFile(String filePath, boolean deleteLocalFile) throws SDKException {
      String filePathArg = filePath;
      boolean deleteLocalFileArg = deleteLocalFile;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (ILocalFile)addUniqueFile_aroundBody29$advice(this, filePathArg, deleteLocalFileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_14) : addUniqueFile_aroundBody28(this, filePathArg, deleteLocalFileArg);
   }

   /**
    * Delegates to the six-argument String overload with null prefix, ext and subDir, so default
    * changes belong there. That target is unadvised, so this path is not logged either.
    */
   public ILocalFile addUniqueFile(String filePath, boolean deleteLocalFile, boolean encryptFile) throws SDKException {
      return this.addUniqueFile(filePath, null, null, null, deleteLocalFile, encryptFile);
   }

   public ILocalFile addUniqueFile(File file, boolean deleteLocalFile) throws SDKException {
      File fileArg = file;
      boolean deleteLocalFileArg = deleteLocalFile;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (ILocalFile)addUniqueFile_aroundBody31$advice(this, fileArg, deleteLocalFileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_15) : addUniqueFile_aroundBody30(this, fileArg, deleteLocalFileArg);
   }

   /**
    * Delegates to the six-argument File overload with null prefix, ext and subDir. It is unadvised
    * like its String twin.
    */
   public ILocalFile addUniqueFile(File file, boolean deleteLocalFile, boolean encryptFile) throws SDKException {
      return this.addUniqueFile(file, null, null, null, deleteLocalFile, encryptFile);
   }

   public ILocalFile addUniqueFile(String filePath) throws SDKException {
      String filePathArg = filePath;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (ILocalFile)addUniqueFile_aroundBody33$advice(this, filePathArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_16) : addUniqueFile_aroundBody32(this, filePathArg);
   }

   public ILocalFile addUniqueFile(File file) throws SDKException {
      File fileArg = file;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (ILocalFile)addUniqueFile_aroundBody35$advice(this, fileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_17) : addUniqueFile_aroundBody34(this, fileArg);
   }

   public ILocalFile addUniqueFile(byte[] stream, String prefix, String ext, String subDir) throws SDKException {
      byte[] streamArg = stream;
      String prefixArg = prefix;
      String extArg = ext;
      String subDirArg = subDir;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (ILocalFile)addUniqueFile_aroundBody37$advice(this, streamArg, prefixArg, extArg, subDirArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_18) : addUniqueFile_aroundBody36(this, streamArg, prefixArg, extArg, subDirArg);
   }

   public ILocalFile addUniqueFile(byte[] stream) throws SDKException {
      byte[] streamArg = stream;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (ILocalFile)addUniqueFile_aroundBody39$advice(this, streamArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_19) : addUniqueFile_aroundBody38(this, streamArg);
   }

   public IStreamingUploadFile addUniqueStreamingFile(String prefix, String ext, String subDir) throws SDKException {
      String prefixArg = prefix;
      String extArg = ext;
      String subDirArg = subDir;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IStreamingUploadFile)addUniqueStreamingFile_aroundBody41$advice(this, prefixArg, extArg, subDirArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_20) : addUniqueStreamingFile_aroundBody40(this, prefixArg, extArg, subDirArg);
   }

   public IStreamingUploadFile addUniqueStreamingFile(long size, String prefix, String ext, String subDir) throws SDKException {
      long sizeArg = size;
      String prefixArg = prefix;
      String extArg = ext;
      String subDirArg = subDir;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IStreamingUploadFile)addUniqueStreamingFile_aroundBody43$advice(this, sizeArg, prefixArg, extArg, subDirArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_21) : addUniqueStreamingFile_aroundBody42(this, sizeArg, prefixArg, extArg, subDirArg);
   }

   /**
    * Not advised. filePath is null and file is the only source. Both trailing flags are fixed at
    * false, and callers cannot change them through this method.
    */
   public ILocalFile addFileWithGUID(File file, String prefix, String ext, String destFilename, String guid, String subDir, boolean deleteLocalFile) throws SDKException {
      return this.addHelperWithGUID(null, file, prefix, ext, destFilename, guid, subDir, deleteLocalFile, false, false);
   }

   /**
    * The index is passed through as given; this method makes no bounds check on it.
    */
   public IFile replace(int index, String filePath, String prefix, String ext, String destFilename, String subDir, boolean deleteLocalFile) throws SDKException {
      int indexArg = index;
      String filePathArg = filePath;
      String prefixArg = prefix;
      String extArg = ext;
      String destFilenameArg = destFilename;
      String subDirArg = subDir;
      boolean deleteLocalFileArg = deleteLocalFile;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replace_aroundBody45$advice(this, indexArg, filePathArg, prefixArg, extArg, destFilenameArg, subDirArg, deleteLocalFileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_22) : replace_aroundBody44(this, indexArg, filePathArg, prefixArg, extArg, destFilenameArg, subDirArg, deleteLocalFileArg);
   }

   /**
    * Goes straight to replaceHelper, skipping the advice, with the caller's destFilename and false
    * for the flag that replaceUnique sets to true.
    */
   public IFile replace(int index, String filePath, String prefix, String ext, String destFilename, String subDir, boolean deleteLocalFile, boolean encryptFile) throws SDKException {
      return this.replaceHelper(index, filePath, null, prefix, ext, destFilename, subDir, deleteLocalFile, false, encryptFile);
   }

   public IFile replace(int index, File file, String prefix, String ext, String destFilename, String subDir, boolean deleteLocalFile) throws SDKException {
      int indexArg = index;
      File fileArg = file;
      String prefixArg = prefix;
      String extArg = ext;
      String destFilenameArg = destFilename;
      String subDirArg = subDir;
      boolean deleteLocalFileArg = deleteLocalFile;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replace_aroundBody47$advice(this, indexArg, fileArg, prefixArg, extArg, destFilenameArg, subDirArg, deleteLocalFileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_23) : replace_aroundBody46(this, indexArg, fileArg, prefixArg, extArg, destFilenameArg, subDirArg, deleteLocalFileArg);
   }

   /**
    * File counterpart: filePath is null, so replaceHelper receives only the file.
    */
   public IFile replace(int index, File file, String prefix, String ext, String destFilename, String subDir, boolean deleteLocalFile, boolean encryptFile) throws SDKException {
      return this.replaceHelper(index, null, file, prefix, ext, destFilename, subDir, deleteLocalFile, false, encryptFile);
   }

   public IFile replace(int index, String filePath, boolean deleteLocalFile) throws SDKException {
      int indexArg = index;
      String filePathArg = filePath;
      boolean deleteLocalFileArg = deleteLocalFile;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replace_aroundBody49$advice(this, indexArg, filePathArg, deleteLocalFileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_24) : replace_aroundBody48(this, indexArg, filePathArg, deleteLocalFileArg);
   }

   /**
    * Delegates to the eight-argument String replace with null prefix, ext, destFilename and
    * subDir. Only encryptFile and deleteLocalFile carry through.
    */
   public IFile replace(int index, String filePath, boolean deleteLocalFile, boolean encryptFile) throws SDKException {
      return this.replace(index, filePath, null, null, null, null, deleteLocalFile, encryptFile);
   }

   public IFile replace(int index, File file, boolean deleteLocalFile) throws SDKException {
      int indexArg = index;
      File fileArg = file;
      boolean deleteLocalFileArg = deleteLocalFile;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replace_aroundBody51$advice(this, indexArg, fileArg, deleteLocalFileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_25) : replace_aroundBody50(this, indexArg, fileArg, deleteLocalFileArg);
   }

   /**
    * Delegates to the eight-argument File replace with null prefix, ext, destFilename and subDir.
    */
   public IFile replace(int index, File file, boolean deleteLocalFile, boolean encryptFile) throws SDKException {
      return this.replace(index, file, null, null, null, null, deleteLocalFile, encryptFile);
   }

   public IFile replace(int index, String filePath) throws SDKException {
      int indexArg = index;
      String filePathArg = filePath;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replace_aroundBody53$advice(this, indexArg, filePathArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_26) : replace_aroundBody52(this, indexArg, filePathArg);
   }

   public IFile replace(int index, File file) throws SDKException {
      int indexArg = index;
      File fileArg = file;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replace_aroundBody55$advice(this, indexArg, fileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_27) : replace_aroundBody54(this, indexArg, fileArg);
   }

   public IFile replace(int index, byte[] stream, String prefix, String ext, String destFilename, String subDir) throws SDKException {
      int indexArg = index;
      byte[] streamArg = stream;
      String prefixArg = prefix;
      String extArg = ext;
      String destFilenameArg = destFilename;
      String subDirArg = subDir;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replace_aroundBody57$advice(this, indexArg, streamArg, prefixArg, extArg, destFilenameArg, subDirArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_28) : replace_aroundBody56(this, indexArg, streamArg, prefixArg, extArg, destFilenameArg, subDirArg);
   }

   public IFile replaceWithStreamingFile(int index, String prefix, String ext, String destFilename, String subDir) throws SDKException {
      int indexArg = index;
      String prefixArg = prefix;
      String extArg = ext;
      String destFilenameArg = destFilename;
      String subDirArg = subDir;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replaceWithStreamingFile_aroundBody59$advice(this, indexArg, prefixArg, extArg, destFilenameArg, subDirArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_29) : replaceWithStreamingFile_aroundBody58(this, indexArg, prefixArg, extArg, destFilenameArg, subDirArg);
   }

   /**
    * Size reaches the body as given, with no check for zero or negative values.
    */
   public IFile replaceWithStreamingFile(int index, long size, String prefix, String ext, String destFilename, String subDir) throws SDKException {
      int indexArg = index;
      long sizeArg = size;
      String prefixArg = prefix;
      String extArg = ext;
      String destFilenameArg = destFilename;
      String subDirArg = subDir;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replaceWithStreamingFile_aroundBody61$advice(this, indexArg, sizeArg, prefixArg, extArg, destFilenameArg, subDirArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_30) : replaceWithStreamingFile_aroundBody60(this, indexArg, sizeArg, prefixArg, extArg, destFilenameArg, subDirArg);
   }

   public IFile replaceUnique(int index, String filePath, String prefix, String ext, String subDir, boolean deleteLocalFile) throws SDKException {
      int indexArg = index;
      String filePathArg = filePath;
      String prefixArg = prefix;
      String extArg = ext;
      String subDirArg = subDir;
      boolean deleteLocalFileArg = deleteLocalFile;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replaceUnique_aroundBody63$advice(this, indexArg, filePathArg, prefixArg, extArg, subDirArg, deleteLocalFileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_31) : replaceUnique_aroundBody62(this, indexArg, filePathArg, prefixArg, extArg, subDirArg, deleteLocalFileArg);
   }

   /**
    * Unique replacement: destFilename is always null and the flag before encryptFile is true. This
    * call bypasses the advice.
    */
   public IFile replaceUnique(int index, String filePath, String prefix, String ext, String subDir, boolean deleteLocalFile, boolean encryptFile) throws SDKException {
      return this.replaceHelper(index, filePath, null, prefix, ext, null, subDir, deleteLocalFile, true, encryptFile);
   }

   public IFile replaceUnique(int index, File file, String prefix, String ext, String subDir, boolean deleteLocalFile) throws SDKException {
      int indexArg = index;
      File fileArg = file;
      String prefixArg = prefix;
      String extArg = ext;
      String subDirArg = subDir;
      boolean deleteLocalFileArg = deleteLocalFile;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replaceUnique_aroundBody65$advice(this, indexArg, fileArg, prefixArg, extArg, subDirArg, deleteLocalFileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_32) : replaceUnique_aroundBody64(this, indexArg, fileArg, prefixArg, extArg, subDirArg, deleteLocalFileArg);
   }

   /**
    * File counterpart of the unique replacement above, with filePath null.
    */
   public IFile replaceUnique(int index, File file, String prefix, String ext, String subDir, boolean deleteLocalFile, boolean encryptFile) throws SDKException {
      return this.replaceHelper(index, null, file, prefix, ext, null, subDir, deleteLocalFile, true, encryptFile);
   }

   public IFile replaceUnique(int index, String filePath, boolean deleteLocalFile) throws SDKException {
      int indexArg = index;
      String filePathArg = filePath;
      boolean deleteLocalFileArg = deleteLocalFile;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replaceUnique_aroundBody67$advice(this, indexArg, filePathArg, deleteLocalFileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_33) : replaceUnique_aroundBody66(this, indexArg, filePathArg, deleteLocalFileArg);
   }

   /**
    * Delegates to the seven-argument String replaceUnique with null prefix, ext and subDir.
    */
   public IFile replaceUnique(int index, String filePath, boolean deleteLocalFile, boolean encryptFile) throws SDKException {
      return this.replaceUnique(index, filePath, null, null, null, deleteLocalFile, encryptFile);
   }

   public IFile replaceUnique(int index, File file, boolean deleteLocalFile) throws SDKException {
      int indexArg = index;
      File fileArg = file;
      boolean deleteLocalFileArg = deleteLocalFile;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replaceUnique_aroundBody69$advice(this, indexArg, fileArg, deleteLocalFileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_34) : replaceUnique_aroundBody68(this, indexArg, fileArg, deleteLocalFileArg);
   }

   /**
    * Delegates to the seven-argument File replaceUnique with null prefix, ext and subDir.
    */
   public IFile replaceUnique(int index, File file, boolean deleteLocalFile, boolean encryptFile) throws SDKException {
      return this.replaceUnique(index, file, null, null, null, deleteLocalFile, encryptFile);
   }

   public IFile replaceUnique(int index, String filePath) throws SDKException {
      int indexArg = index;
      String filePathArg = filePath;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replaceUnique_aroundBody71$advice(this, indexArg, filePathArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_35) : replaceUnique_aroundBody70(this, indexArg, filePathArg);
   }

   public IFile replaceUnique(int index, File file) throws SDKException {
      int indexArg = index;
      File fileArg = file;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replaceUnique_aroundBody73$advice(this, indexArg, fileArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_36) : replaceUnique_aroundBody72(this, indexArg, fileArg);
   }

   public IFile replaceUnique(int index, byte[] stream, String prefix, String ext, String subDir) throws SDKException {
      int indexArg = index;
      byte[] streamArg = stream;
      String prefixArg = prefix;
      String extArg = ext;
      String subDirArg = subDir;
      return !LoggingContextAspect.ajc$cflowCounter$0.isValid() ? (IFile)replaceUnique_aroundBody75$advice(this, indexArg, streamArg, prefixArg, extArg, subDirArg, LoggingContextAspect.aspectOf(), null, ajc$tjp_37) : replaceUnique_aroundBody74(this, indexArg, streamArg, prefixArg, extArg, subDirArg);
   }
}
