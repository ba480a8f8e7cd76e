package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.ILocalFile;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.IStreamingUploadFile;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.sap.tracelog.Scope;
import java.io.Externalizable;
import java.io.File;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * A file list bound to one InfoObject. As an AbstractList it must report rights failures and CMS
 * errors through unchecked exceptions or logging, since the List methods cannot declare
 * SDKException. Element positions line up with entries in m_bag and with size entries in
 * m_propBag, so every removal shifts all three.
 */
class Files extends AbstractList implements IFiles, ISecurityFiles, IFileUpdateListener,
                                    IInternalFiles, Externalizable
{
    private static final ILogger LOG;

    /**
     * Positions here match positions in m_bag and the size keys in m_propBag; remove shifts all
     * three together.
     */
    private List<IFile> m_elements;

    /** Removed files URLs.  lazy initialization. */
    private List<String> m_removedFileURLs;

    /** the recorded file operations. */
    private List<FileOpRecord> m_fileOps;

    /**
     * Replaced with a new FRS URL when the last remote file is removed.
     */
    private String m_pathURL;

    private PropertyArrayHelper<String> m_bag;

    /**
     * Holds the file sizes under SI_VALUE0 + n, which remove shifts down after each removal.
     */
    private PropertyBag m_propBag;

    /** the owning infostore.objects. */
    private InfoObject m_infoObj;

    /** Means documents are shared.  In this case removed files are neither recorded as
     * file operations nor as removed URLs. */
    private boolean m_sharedDocs = false;

    private static final IFile remove_aroundBody4(Files self, int index)
    {
        // The LoggingContextAspect counter goes up on entry and down in finally, so it stays
        // balanced when the right check or a CMS call throws.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            try
            {
                // List.remove cannot throw a checked exception, so a failed rights check is
                // rethrown unchecked with the SDKException as its cause. The check runs before
                // anything is touched, so a refusal leaves the list, bag and sizes unchanged.
                self.checkRight(6);
            }
            catch (SDKException e)
            {
                throw new UnsupportedOperationException(e.getMessage(), e);
            }
            // Removing first means the size check below sees the count without this file.
            IFile oldFile = self.m_elements.remove(index);
            if (oldFile == null)
            {
                // A null slot is replaced by an object from createCollectionObject so that abort()
                // and the URL lookup below have something to act on. The call uses the same index
                // after the list has already shrunk.
                oldFile = self.createCollectionObject(index);
            }
            oldFile.abort();
            if (oldFile instanceof IRemoteFile)
            {
                // The list is created on any remote removal, even in shared mode where nothing is
                // added to it.
                if (self.m_removedFileURLs == null)
                {
                    self.m_removedFileURLs = new ArrayList<>(2);
                }
                // In shared mode the URL is not queued for deletion, and no REMOVE operation is
                // recorded at the end of the method.
                if (!self.m_sharedDocs)
                {
                    String url = ((IRemoteFile) oldFile).getURL();
                    self.m_removedFileURLs.add(url);
                }
                // Only removing a remote file can trigger this. Once the last file is gone, the
                // reference count is dropped and the object gets a fresh FRS path URL.
                if (self.m_elements.size() == 0)
                {
                    try
                    {
                        self.removeSharedRefCount();
                    }
                    catch (SDKException e)
                    {
                        // A CMS failure here is only logged, so the removal still completes and
                        // the path URL is still replaced.
                        LOG.error("Remove(): error while trying to query CMS", e);
                    }
                    self.m_pathURL = self.m_infoObj.createFrsUrl();
                    // Runs after m_pathURL changes so listeners see the new URL.
                    self.propertyChanged();
                }
            }
            // Keeps m_bag aligned with m_elements by removing the same position.
            self.m_bag.remove(index);

            // shift the file sizes of the following entries down by one
            Object nextValue = null;
            int valueIndex = index + 1;
            // The loop ends at the first absent key, so any size stored above a gap is not
            // shifted.
            do
            {
                // File sizes sit under the keys SI_VALUE0 + n. Each pass reads the key one above
                // valueIndex and hands its value to setFileSize(valueIndex). For example, with
                // sizes under +1..+4 and index 1, the loop reads +3 into setFileSize(2), then +4
                // into setFileSize(3), then finds +5 absent and stops.
                nextValue = self.m_propBag.get(new Integer(PropertyIDs.SI_VALUE0.intValue() + (valueIndex + 1)));
                if (nextValue != null)
                {
                    int fileSize = ((Property) nextValue).getInt();
                    self.setFileSize(valueIndex, fileSize);
                    valueIndex++;
                }
            } while (nextValue != null);
            // After the loop, valueIndex names the highest key still present, or SI_VALUE0 + index
            // + 1 when no higher key exists. Its value has already been copied one slot down, so
            // removing it shortens the sequence by one. In the example above this drops SI_VALUE0
            // + 4.
            self.m_propBag.removeLocal(IDHelper.object2Integer(new Integer(PropertyIDs.SI_VALUE0.intValue()
                    + valueIndex)));
            if (!self.m_sharedDocs)
            {
                // Records the position the file held before removal. Later REMOVE records refer to
                // the list as it is after this one.
                self.m_fileOps.add(new FileOpRecord(FileOpType.REMOVE, index));
            }
            return oldFile;
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** Traces the call under the simple class name and the method name. */
    private static final Object remove_aroundBody5$advice(Files self, int index,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart)
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        // 46 is '.', so a qualified name such as a.b.Files is traced as Files. A name with no dot
        // is used whole.
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        // The holder is filled by push and handed back to pop, so pop undoes only what push set
        // up. pop sits in finally so the trace scope closes even when the body throws.
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = aroundClosure;
            return remove_aroundBody4(self, index);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final ILocalFile addFile_aroundBody6(Files self, String filePath, String prefix, String ext,
            String destFilename, String subDir, boolean deleteLocalFile) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Plain add: the first false is the flag that addUniqueFile_aroundBody24 and 26 set to
            // true, and destFilename is passed through.
            return self.addHelper(filePath, null, prefix, ext, destFilename, subDir, deleteLocalFile, false, false);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** Traces the call under the simple class name and the method name. */
    private static final Object addFile_aroundBody7$advice(Files self, String filePath, String prefix, String ext,
            String destFilename, String subDir, boolean deleteLocalFile, LoggingContextAspect aspectInstance,
            AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = aroundClosure;
            return addFile_aroundBody6(self, filePath, prefix, ext, destFilename, subDir, deleteLocalFile);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final ILocalFile addFile_aroundBody8(Files self, File file, String prefix, String ext,
            String destFilename, String subDir, boolean deleteLocalFile) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Same as the path variant, but the source is given as a File and filePath is null.
            return self.addHelper(null, file, prefix, ext, destFilename, subDir, deleteLocalFile, false, false);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** Traces the call under the simple class name and the method name. */
    private static final Object addFile_aroundBody9$advice(Files self, File file, String prefix, String ext,
            String destFilename, String subDir, boolean deleteLocalFile, LoggingContextAspect aspectInstance,
            AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = aroundClosure;
            return addFile_aroundBody8(self, file, prefix, ext, destFilename, subDir, deleteLocalFile);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final ILocalFile addFile_aroundBody10(Files self, String filePath, boolean deleteLocalFile)
        throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Convenience overload: no prefix, extension, destination name or subdirectory.
            return self.addFile(filePath, null, null, null, null, deleteLocalFile);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** Traces the call under the simple class name and the method name. */
    private static final Object addFile_aroundBody11$advice(Files self, String filePath, boolean deleteLocalFile,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = aroundClosure;
            return addFile_aroundBody10(self, filePath, deleteLocalFile);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final ILocalFile addFile_aroundBody12(Files self, File file, boolean deleteLocalFile)
        throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Convenience overload for a File: no prefix, extension, destination name or
            // subdirectory.
            return self.addFile(file, null, null, null, null, deleteLocalFile);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** Traces the call under the simple class name and the method name. */
    private static final Object addFile_aroundBody13$advice(Files self, File file, boolean deleteLocalFile,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = aroundClosure;
            return addFile_aroundBody12(self, file, deleteLocalFile);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final ILocalFile addFile_aroundBody14(Files self, String filePath) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Shortest form: the local file is never deleted.
            return self.addFile(filePath, false);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** Traces the call under the simple class name and the method name. */
    private static final Object addFile_aroundBody15$advice(Files self, String filePath,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = aroundClosure;
            return addFile_aroundBody14(self, filePath);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final ILocalFile addFile_aroundBody16(Files self, File file) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Shortest form for a File: the local file is never deleted.
            return self.addFile(file, false);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** Traces the call under the simple class name and the method name. */
    private static final Object addFile_aroundBody17$advice(Files self, File file,
            LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = aroundClosure;
            return addFile_aroundBody16(self, file);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final ILocalFile addFile_aroundBody18(Files self, byte[] stream, String prefix, String ext,
            String destFilename, String subDir) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Byte-array content goes through its own addHelper overload, which has no
            // delete-local flag. The trailing false matches the last argument of the streaming
            // overload.
            return self.addHelper(stream, prefix, ext, destFilename, subDir, false);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** Traces the call under the simple class name and the method name. */
    private static final Object addFile_aroundBody19$advice(Files self, byte[] stream, String prefix, String ext,
            String destFilename, String subDir, LoggingContextAspect aspectInstance,
            AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = aroundClosure;
            return addFile_aroundBody18(self, stream, prefix, ext, destFilename, subDir);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final IStreamingUploadFile addStreamingFile_aroundBody20(Files self, String prefix, String ext,
            String destFilename, String subDir) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Without a size argument the streaming upload is registered with size 0.
            return self.addStreamingFile(0L, prefix, ext, destFilename, subDir);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** Traces the call under the simple class name and the method name. */
    private static final Object addStreamingFile_aroundBody21$advice(Files self, String prefix, String ext,
            String destFilename, String subDir, LoggingContextAspect aspectInstance,
            AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = aroundClosure;
            return addStreamingFile_aroundBody20(self, prefix, ext, destFilename, subDir);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final IStreamingUploadFile addStreamingFile_aroundBody22(Files self, long size, String prefix,
            String ext, String destFilename, String subDir) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // The declared size goes to the long overload of addHelper.
            return self.addHelper(size, prefix, ext, destFilename, subDir, false);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** Traces the call under the simple class name and the method name. */
    private static final Object addStreamingFile_aroundBody23$advice(Files self, long size, String prefix,
            String ext, String destFilename, String subDir, LoggingContextAspect aspectInstance,
            AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = aroundClosure;
            return addStreamingFile_aroundBody22(self, size, prefix, ext, destFilename, subDir);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final ILocalFile addUniqueFile_aroundBody24(Files self, String filePath, String prefix,
            String ext, String subDir, boolean deleteLocalFile) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Unique variant: destFilename is always null and the flag after deleteLocalFile is
            // true.
            return self.addHelper(filePath, null, prefix, ext, null, subDir, deleteLocalFile, true, false);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** Traces the call under the simple class name and the method name. */
    private static final Object addUniqueFile_aroundBody25$advice(Files self, String filePath, String prefix,
            String ext, String subDir, boolean deleteLocalFile, LoggingContextAspect aspectInstance,
            AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = aroundClosure;
            return addUniqueFile_aroundBody24(self, filePath, prefix, ext, subDir, deleteLocalFile);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final ILocalFile addUniqueFile_aroundBody26(Files self, File file, String prefix, String ext,
            String subDir, boolean deleteLocalFile) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Unique variant for a File: destFilename is always null and the flag after
            // deleteLocalFile is true.
            return self.addHelper(null, file, prefix, ext, null, subDir, deleteLocalFile, true, false);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** Traces the call under the simple class name and the method name. */
    private static final Object addUniqueFile_aroundBody27$advice(Files self, File file, String prefix, String ext,
            String subDir, boolean deleteLocalFile, LoggingContextAspect aspectInstance,
            AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = aroundClosure;
            return addUniqueFile_aroundBody26(self, file, prefix, ext, subDir, deleteLocalFile);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final ILocalFile addUniqueFile_aroundBody28(Files self, String filePath, boolean deleteLocalFile)
        throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Convenience overload: no prefix, extension or subdirectory.
            return self.addUniqueFile(filePath, null, null, null, deleteLocalFile);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /** Traces the call under the simple class name and the method name. */
    private static final Object addUniqueFile_aroundBody29$advice(Files self, String filePath,
            boolean deleteLocalFile, LoggingContextAspect aspectInstance, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
    {
        String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf(46);
        if (lastIndex != -1)
        {
            lastIndex++;
            className = className.substring(lastIndex);
        }
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            AroundClosure closure = aroundClosure;
            return addUniqueFile_aroundBody28(self, filePath, deleteLocalFile);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final ILocalFile addUniqueFile_aroundBody30(Files self, File file, boolean deleteLocalFile)
        throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Convenience overload for a File: no prefix, extension or subdirectory.
            return self.addUniqueFile(file, null, null, null, deleteLocalFile);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
}
