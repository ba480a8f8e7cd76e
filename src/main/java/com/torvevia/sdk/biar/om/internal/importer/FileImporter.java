package com.torvevia.sdk.biar.om.internal.importer;

import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.Importer;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.db.AnnotatedObjectDatabase;
import com.torvevia.sdk.biar.om.internal.db.ObjectRecord;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * An importer for single files that extends the original <code>Importer</code>.
 */
public class FileImporter extends Importer
{
    /**
     * Closes the opened zip archive.
     *
     * @throws IOException
     */
    public void close() throws IOException
    {
        // Clearing m_zip makes a second close do nothing; the importFiles methods then refuse to
        // run until open is called again.
        if (m_zip != null)
        {
            m_zip.close();
            m_zip = null;
        }
    }

    /**
     * Imports the files that belong to a single record.
     *
     * @param rec the object record for whose files must be imported
     * @return the object tied to the record, whose FRS is basically updated with references corresponding to new files
     * @throws OMException
     */
    public IInfoObject importFiles(ObjectRecord rec) throws OMException
    {
        // Both importFiles variants require open to have been called first.
        if (m_zip == null) throw new IllegalStateException();

        IInfoObject obj = rec.getObject();

        Annotation ann = (Annotation)rec.getAnnotation();
        try
        {
            // A record without an annotation is processed with a null old-files bag.
            postProcessFiles(obj, ann == null ? null : ann.m_oldFilesBag);
        }
        catch (XSDException xsde)
        {
            throw new OMException.BIAREngineException(xsde);
        }

        // The annotation is dropped once its files are handled. The record is not written back
        // here, so persisting it is left to the caller.
        rec.setAnnotation(null);
        return obj;
    }

    /**
     * Imports the files that belong to a set of records, based on their record id's.
     *
     * @param odb the object database containing the files
     * @param ids the id's for which files must be imported
     * @throws OMException
     */
    public void importFiles(AnnotatedObjectDatabase odb, List ids) throws OMException
    {
        if (m_zip == null) throw new IllegalStateException();

        for (int firstIndex = 0; firstIndex < ids.size();)
        {
            // For example, if CHUNK_CAPACITY were 100, 250 ids would be processed as indexes 0–99,
            // 100–199 and 200–249.
            int lastIndex = Math.min(firstIndex + ImportParameters.CHUNK_CAPACITY, ids.size());
            List idBatch = ids.subList(firstIndex, lastIndex);
            firstIndex = lastIndex;

            // Read in annotated form, since the old-files bag is kept in the annotation.
            List records = odb.readAllIds(idBatch.iterator(), true);

            // postprocess each record
            for (Iterator itr = records.iterator(); itr.hasNext();)
            {
                ObjectRecord rec = (ObjectRecord)itr.next();
                IInfoObject obj = rec.getObject();

                Annotation ann = (Annotation)rec.getAnnotation();
                try
                {
                    postProcessFiles(obj, ann == null ? null : ann.m_oldFilesBag);
                }
                catch (XSDException xsde)
                {
                    // A failure aborts the whole import, but batches before this one have already
                    // been updated in the database.
                    throw new OMException.BIAREngineException(xsde);
                }

                rec.setObject(obj);
                rec.setAnnotation(null);
            }

            // Each batch is written back, with annotations cleared, before the next batch is read.
            odb.updateAll(records.iterator());
        }
    }

    /**
     * Opens a zip archive for importing files.
     *
     * @param archivePath the file path to the archive
     * @throws IOException
     */
    public void open(String archivePath) throws IOException
    {
        m_zip = new ZipFile(archivePath);
    }
}
