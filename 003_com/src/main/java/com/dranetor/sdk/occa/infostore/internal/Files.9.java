package com.dranetor.sdk.occa.infostore.internal;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKExceptionsCollector;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.sap.tracelog.Scope;
import java.io.Externalizable;
import java.io.File;
import java.util.AbstractList;
import java.util.List;
import java.util.ListIterator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * <p>
 * Title: Files
 * </p>
 *
 */
class Files extends AbstractList implements IFiles, ISecurityFiles, IFileUpdateListener, IInternalFiles, Externalizable

{
	/**
	 * Slot i holds the pending file for index i. Commit sets a slot to null once that file has
	 * committed, so later commit and abort calls skip null entries.
	 */
	private List<IFile> m_elements;
	/**
	 * May be null and is checked before use. A URL stays in the list until its removal succeeds,
	 * so a failed removal is tried again on the next commit.
	 */
	private List<String> m_removedFileURLs;
	/**
	 * Used without a null check in commit and abort. Both empty it whatever happened to the
	 * individual files.
	 */
	private List<FileOpRecord> m_fileOps;

	/**
	 * Replaces the file at index from a path. The File argument and the other null argument go in
	 * as null, subfolder and deleteFile pass through, and the last two flags are true and false.
	 */
	private static final IFile replaceUnique_aroundBody62(Files ajc$this, int index, String filePath, String prefixString, String postfixString, String subfolder, boolean deleteFile) throws SDKException {
		Files files = ajc$this;
		// The counter is raised for the whole body and lowered in finally, so it stays balanced
		// even when replaceHelper throws.
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		return files.replaceHelper(index, filePath, null, prefixString, postfixString, null, subfolder, deleteFile, true, false);
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Wraps the body in a trace scope named by the simple class name and the method name. The
	 * scope is popped in finally, so an exception never leaves it pushed.
	 */
	private static final Object replaceUnique_aroundBody63$advice(Files ajc$this, int index, String filePath, String prefixString, String postfixString, String subfolder, boolean deleteFile, LoggingContextAspect ajc$aspectInstance,
			AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        // Keeps only the simple class name, so "com.example.Files" becomes "Files". A name without
        // a dot is used unchanged.
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        // The same holder goes to push and to pop, so pop can act on what push recorded in it.
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			return replaceUnique_aroundBody62(ajc$this, index, filePath, prefixString, postfixString, subfolder, deleteFile);
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	/**
	 * Same as the path form, but with the File given and the path passed as null.
	 */
	private static final IFile replaceUnique_aroundBody64(Files ajc$this, int index, File file, String prefixString, String postfixString, String subfolder, boolean deleteFile) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		return files.replaceHelper(index, null, file, prefixString, postfixString, null, subfolder, deleteFile, true, false);
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for the File form, with the same push and pop pairing.
	 */
	private static final Object replaceUnique_aroundBody65$advice(Files ajc$this, int index, File file, String prefixString, String postfixString, String subfolder, boolean deleteFile, LoggingContextAspect ajc$aspectInstance,
			AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			return replaceUnique_aroundBody64(ajc$this, index, file, prefixString, postfixString, subfolder, deleteFile);
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	/**
	 * Shorter path form: prefix, postfix and subfolder all default to null.
	 */
	private static final IFile replaceUnique_aroundBody66(Files ajc$this, int index, String filePath, boolean deleteFile) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		return files.replaceUnique(index, filePath, null, null, null, deleteFile);
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for the shorter path form.
	 */
	private static final Object replaceUnique_aroundBody67$advice(Files ajc$this, int index, String filePath, boolean deleteFile, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure,
			JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			return replaceUnique_aroundBody66(ajc$this, index, filePath, deleteFile);
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	/**
	 * Shorter File form: prefix, postfix and subfolder all default to null.
	 */
	private static final IFile replaceUnique_aroundBody68(Files ajc$this, int index, File file, boolean deleteFile) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		return files.replaceUnique(index, file, null, null, null, deleteFile);
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for the shorter File form.
	 */
	private static final Object replaceUnique_aroundBody69$advice(Files ajc$this, int index, File file, boolean deleteFile, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure,
			JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			return replaceUnique_aroundBody68(ajc$this, index, file, deleteFile);
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	/**
	 * Shortest path form. deleteFile defaults to false and the call then falls through the
	 * null-default form, so replaceUnique(i, path) reaches replaceHelper with every optional name
	 * part null and deleteFile false.
	 */
	private static final IFile replaceUnique_aroundBody70(Files ajc$this, int index, String filePath) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		return files.replaceUnique(index, filePath, false);
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for the shortest path form.
	 */
	private static final Object replaceUnique_aroundBody71$advice(Files ajc$this, int index, String filePath, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			return replaceUnique_aroundBody70(ajc$this, index, filePath);
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	/**
	 * Shortest File form, with deleteFile false and the same fall-through as the path form.
	 */
	private static final IFile replaceUnique_aroundBody72(Files ajc$this, int index, File file) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		return files.replaceUnique(index, file, false);
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for the shortest File form.
	 */
	private static final Object replaceUnique_aroundBody73$advice(Files ajc$this, int index, File file, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			return replaceUnique_aroundBody72(ajc$this, index, file);
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	/**
	 * Replaces the file at index with in-memory bytes, passing the prefix, postfix and subfolder
	 * through.
	 */
	private static final IFile replaceUnique_aroundBody74(Files ajc$this, int index, byte[] baData, String fileNamePrefixStr, String fileNamePostfixStr, String subfolderSub) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		return files.replaceHelper(index, baData, fileNamePrefixStr, fileNamePostfixStr, null, subfolderSub, true);
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for the byte form.
	 */
	private static final Object replaceUnique_aroundBody75$advice(Files ajc$this, int index, byte[] baData, String fileNamePrefixStr, String fileNamePostfixStr, String subfolderSub, LoggingContextAspect ajc$aspectInstance,
			AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			return replaceUnique_aroundBody74(ajc$this, index, baData, fileNamePrefixStr, fileNamePostfixStr, subfolderSub);
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	/**
	 * Byte form with prefix, postfix and subfolder all null.
	 */
	private static final IFile replaceUnique_aroundBody76(Files ajc$this, int index, byte[] baData) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		return files.replaceUnique(index, baData, null, null, null);
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for the short byte form.
	 */
	private static final Object replaceUnique_aroundBody77$advice(Files ajc$this, int index, byte[] baData, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			return replaceUnique_aroundBody76(ajc$this, index, baData);
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	/**
	 * Without a size, the streaming replacement passes 0L as the size.
	 */
	private static final IFile replaceUniqueWithStreamingFile_aroundBody78(Files ajc$this, int index, String fileNamePrefixStr, String fileNamePostfixStr, String subfolderSub) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		return files.replaceUniqueWithStreamingFile(index, 0L, fileNamePrefixStr, fileNamePostfixStr, subfolderSub);
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for the streaming form without a size.
	 */
	private static final Object replaceUniqueWithStreamingFile_aroundBody79$advice(Files ajc$this, int index, String fileNamePrefixStr, String fileNamePostfixStr, String subfolderSub, LoggingContextAspect ajc$aspectInstance,
			AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			return replaceUniqueWithStreamingFile_aroundBody78(ajc$this, index, fileNamePrefixStr, fileNamePostfixStr, subfolderSub);
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	/**
	 * Passes the caller's size straight to replaceHelper.
	 */
	private static final IFile replaceUniqueWithStreamingFile_aroundBody80(Files ajc$this, int index, long size, String fileNamePrefixStr, String fileNamePostfixStr, String subfolderSub) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		return files.replaceHelper(index, size, fileNamePrefixStr, fileNamePostfixStr, null, subfolderSub, true);
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for the sized streaming form.
	 */
	private static final Object replaceUniqueWithStreamingFile_aroundBody81$advice(Files ajc$this, int index, long size, String fileNamePrefixStr, String fileNamePostfixStr, String subfolderSub, LoggingContextAspect ajc$aspectInstance,
			AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			return replaceUniqueWithStreamingFile_aroundBody80(ajc$this, index, size, fileNamePrefixStr, fileNamePostfixStr, subfolderSub);
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	/**
	 * Appends from a File. The path argument is null.
	 */
	private static final IFile append_aroundBody82(Files ajc$this, int index, File file, boolean deleteFile) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		return files.appendHelper(index, null, file, deleteFile);
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for the File append.
	 */
	private static final Object append_aroundBody83$advice(Files ajc$this, int index, File file, boolean deleteFile, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			return append_aroundBody82(ajc$this, index, file, deleteFile);
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	/**
	 * Appends from a path. The File argument is null.
	 */
	private static final IFile append_aroundBody84(Files ajc$this, int index, String filepath, boolean deleteFile) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		return files.appendHelper(index, filepath, null, deleteFile);
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for the path append.
	 */
	private static final Object append_aroundBody85$advice(Files ajc$this, int index, String filepath, boolean deleteFile, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			return append_aroundBody84(ajc$this, index, filepath, deleteFile);
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	/**
	 * Appends in-memory bytes at index.
	 */
	private static final IFile append_aroundBody86(Files ajc$this, int index, byte[] baData) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		return files.appendHelper(index, baData);
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for the byte append.
	 */
	private static final Object append_aroundBody87$advice(Files ajc$this, int index, byte[] baData, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			return append_aroundBody86(ajc$this, index, baData);
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	/**
	 * Commits every pending file and then every pending removal. SDKExceptions are gathered
	 * instead of thrown, so one failure does not stop the rest from being tried.
	 */
	private static final void commit_aroundBody88(Files ajc$this) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		SDKExceptionsCollector exceptionsCollector = new SDKExceptionsCollector();
		int nFiles = files.m_elements.size();
		for (int i = 0; i < nFiles; i++) {
			IFile file = files.m_elements.get(i);
			if (file == null) {
				continue;
			}
			try {
				file.commit();
				// The slot is cleared only after a successful commit. A failed file keeps its slot
				// and is committed again on a later commit, and abort skips the cleared slots.
				files.m_elements.set(i, null);
			} catch (SDKException e) {
				exceptionsCollector.collect(e);
			}
		}

        if (files.m_removedFileURLs != null) {
            // Starts past the last entry and walks backwards, so removals run newest first.
            // itr.remove() drops the current entry without shifting the entries still to be
            // visited.
            ListIterator itr = files.m_removedFileURLs.listIterator(files.m_removedFileURLs.size());
            while (itr.hasPrevious()) {
                String fileURL = (String) itr.previous();
                try {
                    // When the CMS handles removal, the FRS call is skipped but the URL is still
                    // dropped from the list.
                    if (!files.getFRS().isRemoveHandledByCMS())
                        files.getFRS().remove(fileURL).commit();
                    // Reached only when the removal did not throw. A URL whose removal failed
                    // stays listed.
                    itr.remove();
                } catch (SDKException e) {
                    exceptionsCollector.collect(e);
                }
            }
        }

        // Cleared even when some commits or removals failed and were collected.
        files.m_fileOps.clear();
		// Runs only after every file and every removal has been tried.
		exceptionsCollector.close();
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for commit.
	 */
	private static final Object commit_aroundBody89$advice(Files ajc$this, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			// The body returns nothing, so the wrapper returns null as its result.
			commit_aroundBody88(ajc$this);
			return null;
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	/**
	 * Aborts each file that has not yet committed. An SDKException from one abort ends the loop
	 * and leaves the removal list and file ops untouched.
	 */
	private static final void abort_aroundBody90(Files ajc$this) throws SDKException {
		Files files = ajc$this;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try {
		for (int i = 0; i < files.m_elements.size(); i++) {
			IFile fileObject = files.m_elements.get(i);
			if (fileObject != null) {
				fileObject.abort();
			}
		}
		// Pending removals are thrown away, not carried out.
		if (files.m_removedFileURLs != null)
			files.m_removedFileURLs.clear();
        // Reached only when every file's abort returned normally.
        files.m_fileOps.clear();
		}
		finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Trace wrapper for abort.
	 */
	private static final Object abort_aroundBody91$advice(Files ajc$this, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException {
        String printClassName = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
        int i = printClassName.lastIndexOf('.');
        if (i != -1)
        {
            printClassName = printClassName.substring(i + 1);
        }
        String printMethodName = thisJoinPointStaticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper methodScope = TraceHelper.push(printClassName, printMethodName, setBySDK);
        try {
        	AroundClosure ajc$aroundClosure2 = ajc$aroundClosure;
			// The body returns nothing, so the wrapper returns null as its result.
			abort_aroundBody90(ajc$this);
			return null;
        } finally {
            TraceHelper.pop( methodScope, setBySDK);
        }
	}

	// Rethrows any throwable without the compiler demanding a checked declaration.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
