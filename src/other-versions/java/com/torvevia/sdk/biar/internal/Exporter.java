package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.IExportCallback;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.exception.XSDException.CESDKException;
import com.torvevia.sdk.biar.exception.XSDException.CESDKRuntimeException;
import com.torvevia.sdk.biar.exception.XSDException.CreateObjectException;
import com.torvevia.sdk.biar.exception.XSDException.InputOutputException;
import com.torvevia.sdk.biar.exception.XSDException.RecoverableFRSError;
import com.torvevia.sdk.biar.exception.XSDException.UnexpectedExportException;
import com.torvevia.sdk.biar.exception.XSDException.XSDNotFound;
import com.torvevia.sdk.biar.internal.nio.IBinaryDataDest;
import com.torvevia.sdk.plugin.desktop.common.IExternalReferences;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.IStreamingDownloadFile;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoObject;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The base class for exporting InfoObjects.
 */

public abstract class Exporter
{
    public static final long version = 1400;

    private static final ILogger LOG = LoggerManager.getLogger ("com.torvevia.sdk.biar.internal.XMLExporter");

    private static final int EXPORT_BATCH_SIZE = 1000;

    private final IInfoStore m_infoStore;

    private final IEnterpriseSession m_session;

    private final ExportOptions m_options;

    private final XSDManager m_xsdMgr;

    private final IBinaryDataDest m_binDest;

    /**
     * CUIDs exported so far; kept across addObjects calls until close.
     */
    private final Set<String> m_exportedCuids = new HashSet<String> ();

    /**
     * CUIDs reported by export that still have to be considered; drained by getDependencies.
     */
    private final Set<String> m_dependencies = new HashSet<String> ();

    private final IDResolver m_resolver;

    /**
     * Maps a shared document ID to the CUID of the object whose files were written for it.
     */
    private final Map<Integer, String> m_exportedSharedFiles = new HashMap<Integer, String> ();

    //
    // constructors
    //

    public Exporter (IEnterpriseSession session, IInfoStore infoStore, XSDManager xsdMgr, ExportOptions options, IBinaryDataDest dest)
            throws XSDException
    {
        m_infoStore = infoStore;
        m_session = session;
        m_xsdMgr = xsdMgr;
        m_options = options;

        m_resolver = new IDResolver (m_infoStore);
        m_binDest = dest;
    }

    //
    // public AND protected member functions
    //

    /**
     * Notify the receiver that the exporting phase is completed.
     * <p>
     * This method must be invoked after the {@link #addObjects(IInfoObjects,Set)}
     * method is called the last time.
     *
     * @throws XSDException
     *             Error flushing stream.
     *
     * @see #Exporter(IEnterpriseSession, IInfoStore, XSDManager, ExportOptions, IBinaryDataDest)
     */

    public abstract void finish () throws XSDException;

    /**
     * Export the infoObjects.
     *
     * @param infoObjects
     *             Set of InfoObjects.
     * @param ids
     *             Contain {@link java.lang.Integer} object on return. May be <code>null</code>.
     *
     * @see Exporter
     *
     */
    public void addObjects (IInfoObjects infoObjects, Set<Integer> ids) throws XSDException
    {
        addObjects (infoObjects.iterator (), ids);
    }

    /**
     * Export the infoObjects.
     *
     * @param itr
     *             Set of InfoObjects.
     * @param ids
     *             Contain {@link java.lang.Integer} object on return. May be <code>null</code>.
     *
     * @see Exporter
     *
     */
    public void addObjects (Iterator<? extends IInfoObject> itr, Set<Integer> ids) throws XSDException
    {
        exportAll (itr, ids);

        IInfoObjects deps;

        // Export may add more CUIDs to m_dependencies, so this loop keeps pulling batches until
        // getDependencies finds nothing new. Dependencies of dependencies are picked up on later
        // passes.
        while ((deps = getDependencies ()) != null)
        {
            exportAll (deps.iterator (), ids);
        }
    }

    /**
     * Close the Object.
     */
    public void close () throws XSDException
    {
        // After this, objects seen before are no longer skipped and pending dependencies are
        // dropped.
        m_exportedCuids.clear ();
        m_dependencies.clear ();
    }

    /**
     * Subclass handling for the export of InfoObjects.
     *
     * Note: This method should invoke the {@link #failure(int, XSDException)} method in case an
     * exception is thrown. This gives the client the option of throwing the
     * exception or continuing. In cases where the export could be completely
     * skipped in the failure(...) case, then a return statement can be used.
     * There is no harm in unconditionally invoking the success(...) method
     * after the object has successfully exported. The callback will only be
     * invoked if no exception is thrown.
     *
     * @param session
     * @param infoStore
     * @param origObj
     * @param xsdMgr
     * @param resolver
     * @param dependencies
     * @param options
     *
     * @throws XSDException
     *
     * @see Exporter
     */

    protected abstract void export (IEnterpriseSession session, IInfoStore infoStore, IInfoObject origObj, XSDManager xsdMgr,
            IDResolver resolver, Set<String> dependencies, ExportOptions options) throws XSDException;

    /**
     *
     * get the dependencies identified so far.
     *
     * @return the IInfoObjects object for dependencies.
     * @throws XSDException
     */

    private IInfoObjects getDependencies () throws XSDException
    {
        try
        {
            Set<String> depBatch = new HashSet<String> ();

            Iterator<String> depIt = m_dependencies.iterator ();

            // The batch is capped at EXPORT_BATCH_SIZE (1000) CUIDs per query. For example, 2500
            // pending dependencies are fetched as 1000, 1000, then 500.
            while (depIt.hasNext () && depBatch.size () < EXPORT_BATCH_SIZE)
            {
                String depCuid = depIt.next ();

                if (!m_exportedCuids.contains (depCuid))
                {
                    if (shouldExportDependency (depCuid))
                    {
                        depBatch.add (depCuid);
                    }
                }
                // Every visited entry is removed, whether it was batched, already exported or
                // filtered out, so the set shrinks on each call and the loop above ends. Entries
                // not reached because the batch filled stay for the next call.
                depIt.remove ();
            }

            // A null return is the signal for addObjects to stop looping.
            if (0 == depBatch.size ())
            {
                return null;
            }

            return QueryHelper.queryByCuid (m_infoStore, "*", depBatch);
        }
        catch (SDKException e)
        {
            // A query failure aborts the export.
            throw new CESDKException (e);
        }
    }

    private void exportAll (Iterator<? extends IInfoObject> itr, Set<Integer> ids) throws XSDException
    {
        while (itr.hasNext ())
        {
            IInfoObject origObj = itr.next ();

            // If the CUID or kind cannot be read, "null" is logged instead, so logging never stops
            // the export.
            if (LOG.isInfoEnabled ())
            {
                String cuid = null;
                String kind = null;
                try
                {
                    cuid = origObj.getCUID ();
                    kind = origObj.properties ().getString (PropertyIDs.SI_KIND);
                }
                catch (SDKException e)
                {
                    cuid = "null";
                    kind = "null";
                }

                LOG.info ("Exporting InfoObject: " + origObj.getTitle () + " (" + origObj.getID () + ") (" + cuid + ") - " + kind);
            }

            IInfoObjects temp = m_infoStore.newInfoObjectCollection ();

            IInfoObject obj;
            // Work on a copy in a temporary collection
            try
            {
                // Skipped before copying, so neither callback is invoked and the ID is not added
                // to ids.
                if (origObj.getCUID ().equals ("AXNWWTizCNNBrOt2AVUPfyE"))
                {
                    // This fixed object is never exported.
                    continue;
                }

                // Skip objects under these fixed parents and objects already exported.
                String parentCUID = origObj.getParentCUID ();

                // Checking m_exportedCuids keeps an object from being written twice when it is
                // both in the input and a dependency, or appears in several addObjects calls.
                if (parentCUID.equals ("AdOUe77Fi0pGl_B_jDkxh_c") ||
                        parentCUID.equals ("AYYjM86wh3BFpIxkt4m0XBc") ||
                        parentCUID.equals ("AX7dVpEMMhxCgyFoCMDXUJY") ||
                        m_exportedCuids.contains (origObj.getCUID ()))
                {
                    continue;
                }

                obj = temp.copy (origObj, 0);
                // These two values are read from the original and set on the copy only when the
                // original has them.
                IProperty lastSIProp = origObj.properties ().getProperty (PropertyIDs.SI_LAST_SUCCESSFUL_INSTANCE_ID);

                if (null != lastSIProp)
                {
                    obj.properties ().setProperty (PropertyIDs.SI_LAST_SUCCESSFUL_INSTANCE_ID, lastSIProp.getValue ());
                }

                IProperty lastRunTime = origObj.properties ().getProperty (PropertyIDs.SI_LAST_RUN_TIME);

                if (null != lastRunTime)
                {
                    obj.properties ().setProperty (PropertyIDs.SI_LAST_RUN_TIME, lastRunTime.getValue ());
                }
            }
            catch (SDKException e)
            {
                // When the plugin is missing, the original object is exported as is, without the
                // copied properties. Any other SDK error aborts the whole export without
                // consulting the callback.
                if (e instanceof SDKException.PluginNotFoundAtCMS)
                {
                    obj = origObj;
                }
                else
                {
                    throw new CreateObjectException (e);
                }
            }

            try
            {
                // This runs before the files and the object are written, so export receives an
                // object whose external IDs are already resolved through m_resolver.
                if (obj instanceof IExternalReferences)
                {
                    ((IExternalReferences) obj).resolveExternalIDs (m_resolver);
                }

                if (m_options.isIncludeFRSFiles ())
                {
                    exportFiles (obj);
                }

                export (m_session, m_infoStore, obj, m_xsdMgr, m_resolver, m_dependencies, m_options);
                // The CUID is recorded only after export returns normally. A failed object is not
                // marked as exported and can be queried again if it shows up as a dependency.
                m_exportedCuids.add (obj.getCUID ());

                int id = obj.getID ();

                success (id);

                // IDs are collected only when the outputIDs option is on and a set was passed.
                if (m_options.isOutputIDs () && ids != null)
                {
                    ids.add (new Integer (id));
                }
            }
            catch (SDKException sdke)
            {
                // SDK failures go through failure(): with a callback the loop moves on to the next
                // object, without one the exception stops the export.
                failure (obj.getID (), new CESDKException (sdke));
            }
            catch (SDKRuntimeException sdke)
            {
                failure (obj.getID (), new CESDKRuntimeException (sdke));
            }
            catch (CESDKException sdke)
            {
                failure (obj.getID (), sdke);
            }
            catch (XSDNotFound nt)
            {
                failure (obj.getID (), nt);
            }
            catch (RecoverableFRSError rfrse)
            {
                // The FRS error is rewrapped and given to the callback. With no callback, or a
                // callback that rethrows, it is only logged if isLogFRSErrors is set and the
                // export goes on with the next object. Otherwise it aborts the export.
                XSDException rewrapped = new CESDKException (rfrse.getFRSError ());

                try
                {
                    // Inform the callback of the failure.
                    failure (obj.getID (), rewrapped);
                }
                catch (XSDException xsde)
                {
                    if (m_options.isLogFRSErrors ())
                    {
                        LOG.warn (rewrapped);
                    }
                    else
                    {
                        throw rewrapped;
                    }
                }
            }
            catch (IOException ioe)
            {
                // I/O errors always abort the export and never reach the callback.
                throw new InputOutputException (ioe);
            }
            // XXX Not sure these should really be caught.
            catch (RuntimeException e)
            {
                // Unexpected runtime exceptions and errors go to the callback like other
                // per-object failures. Without a callback they abort the export.
                failure (obj.getID (), new UnexpectedExportException (e));
            }
            catch (Error e)
            {
                failure (obj.getID (), new UnexpectedExportException (e));
            }
        }
    }

    private boolean shouldExportDependency (String CUID)
    {
        // Don't follow fixed CUIDs.
        return
        !Constants.s_fixedCUIDToID.containsKey (CUID) &&
        !"AZVXOgKIBEdOkiXzUuybja4".equals (CUID) &&
        !"AWcPjwbDdBxPoXPBOUCsKkk".equals (CUID);
    }

    private void success (int id)
    {
        IExportCallback cb = m_options.getCallback ();

        if (cb != null)
        {
            // Inform the callback.
            cb.onSuccess (id);
        }
    }

    /**
     * With no callback installed the cause is rethrown and stops the export. With a callback, the
     * callback decides, and returning normally means the export continues.
     */
    private void failure (int id, XSDException cause) throws XSDException
    {
        IExportCallback cb = m_options.getCallback ();

        // If no callback is installed, the exception propagates to the caller.
        if (cb == null)
        {
            throw cause;
        }

        // Invoke the callback to handle the exception.
        cb.onFailure (id, BIARException.adapt (cause));
    }

    private void exportFiles (IInfoObject obj) throws IOException, XSDException
    {
        try
        {
            // Export the files if requested, the object has files and it is not a pending instance.
            if (m_options.isIncludeFRSFiles () && obj.properties ().get (InfoObjectPropertyList.files_i) != null &&
                !InfoObjectHelper.isPendingInstance (obj))
            {
                if (((IInternalInfoObject) obj).isMultilingualFiles ())
                {
                    // Export the files of every locale, plus the SOURCE locale
                    List<Locale> fileLocales = obj.getFileLocales ();
                    // SOURCE is added so its files are written along with the real locales.
                    // Locales whose file set is null are skipped.
                    fileLocales.add (new Locale ("SOURCE"));
                    String locStr;

                    for (Locale loc : fileLocales)
                    {
                        locStr = loc.toString ();
                        IFiles files = InfoObjectHelper.getFilesForLocale (locStr, obj, IInfoObject.LocaleOption.DEFAULT);

                        if (files != null)
                        {
                            exportFilesForLocale (obj, files, locStr);
                        }
                    }
                }
                else
                {
                    exportFilesForLocale (obj, obj.getFiles (), null);
                }
            }
        }
        catch (SDKException e)
        {
            CESDKException ex = new CESDKException (e);
            throw ex;
        }
    }

    private void exportFilesForLocale (IInfoObject obj, IFiles files, String fileLocale)
            throws SDKException, XSDException, IOException
    {
        if (files.size () > 0)
        {
            String cuid = obj.getCUID ();
            int sharedDoc = getSharedDoc (obj);
            if (sharedDoc != 0)
            {
                // A shared document ID of 0 means the object shares nothing, so its files are
                // always written directly.
                Integer sharedDocWrapped = new Integer (sharedDoc);
                // If sharedDoc already exists then Linkto.
                String linkTo = m_exportedSharedFiles.get (sharedDocWrapped);
                if (linkTo != null && !linkTo.equals (cuid))
                {
                    // Write one text entry per file naming the already exported target.
                    exportLinks (linkTo, cuid, files.size (), fileLocale);
                }
                else
                {
                    // First object of this shared doc: write the files and remember the owner.
                    writeFiles (cuid, files, fileLocale);
                    // The first object seen for a shared document owns its files. For example, if
                    // A and B share document 42, A's files are written under A's names, and B
                    // later gets link entries whose text is A's file names.
                    m_exportedSharedFiles.put (sharedDocWrapped, cuid);
                }
            }
            else
            {
                writeFiles (cuid, files, fileLocale);
            }
        }
    }

    private void writeFiles (String cuid, List<? extends IFile> files, String fileLocale) throws IOException, XSDException
    {
        for (int i = 0; i < files.size (); i++)
        {
            // File indexes are 1-based, so the first file is number 1.
            String fileName = Files.getNthLocalFilename (cuid, i + 1, fileLocale);

            OutputStream out = m_binDest.getOutputStream (fileName);

            try
            {
                IStreamingDownloadFile downloadStream = ((IRemoteFile) files.get (i)).getStreamingDownloadFile (0);

                downloadStream.openFile ();

                try
                {
                    while (downloadStream.hasNextChunk ())
                    {
                        byte[] chunk = downloadStream.nextChunk ();
                        out.write (chunk, 0, chunk.length);
                    }
                }
                finally
                {
                    // The download is closed even if writing a chunk fails.
                    downloadStream.closeFile ();
                }
            }
            catch (SDKException sdke)
            {
                // With isLogFRSErrors set, the failure is logged and raised as
                // RecoverableFRSError, which exportAll turns into a per-object failure. Otherwise
                // it is an ordinary CESDKException.
                if (m_options.isLogFRSErrors ())
                {
                    LOG.error ("Unable to open FRS file '" + fileName + "' for object with CUID '" + cuid
                            + ".  This object will not be exported, but the export will continue.", sdke);
                    // Rethrow it so that the callback can be notified of this special object exception
                    throw new RecoverableFRSError (sdke);
                }

                CESDKException ex = new CESDKException (sdke);

                throw ex;
            }
            finally
            {
                // XXX We should have a way in BIAR to indicate that the file failed to export or if
                // it is a symlink.
                out.close ();
            }
        }
    }

    private void exportLinks (String linkTo, String linkFrom, int n, String fileLocale) throws IOException
            , XSDException
    {
        for (int i = 0; i < n; i++)
        {
            String fileName = Files.getNthLinkName (linkFrom, i + 1, fileLocale);

            Writer writer = null;

            try
            {
                // Each link entry holds the UTF-8 text of the target object's file name with the
                // same index and locale.
                writer = new OutputStreamWriter (m_binDest.getOutputStream (fileName), "UTF-8");
                writer.write (Files.getNthLocalFilename (linkTo, i + 1, fileLocale));
            }
            finally
            {
                if (writer != null)
                {
                    writer.close ();
                }
            }
        }
    }

    private int getSharedDoc (IInfoObject obj) throws SDKException
    {
        IProperties sharedDocProp = obj.properties ().getProperties (PropertyIDs.SI_SHARED_DOC);

        // A missing property or one of size 1 is treated as not shared, and 0 is returned.
        if ((sharedDocProp == null) || (sharedDocProp.size () == 1))
        {
            return 0;
        }

        // Convert the IProperties to ObjectRelatives using the helper class
        ObjectRelatives sharedDocs = new ObjectRelatives ();
        sharedDocs.initialize (PropertyIDs.SI_SHARED_DOC, obj.properties (), false, false);

        // There will only be a single ID in this ObjectRelatives object
        return (Integer) sharedDocs.iterator ().next ();
    }
}
