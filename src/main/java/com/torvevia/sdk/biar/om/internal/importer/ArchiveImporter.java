/*
 * Builds the pull process that streams an archive's XML entry through the parser during import.
 * getPullProc takes the XML entry from the archive source and creates an ArchiveParser backed by
 * an XSDManager built on the session's InfoStore service. It wraps the parser in a ParserThread
 * that reads the entry as UTF-8. When an event pump is supplied, a callback reports parse progress
 * from a byte-counting stream, and checked exceptions are turned into BIARException types.
 */
package com.torvevia.sdk.biar.om.internal.importer;

import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.IImportOptions;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.ArchiveParser;
import com.torvevia.sdk.biar.internal.IParserCallback;
import com.torvevia.sdk.biar.internal.ImportObject;
import com.torvevia.sdk.biar.internal.ImportOptions;
import com.torvevia.sdk.biar.internal.XSDManager;
import com.torvevia.sdk.biar.internal.io.CountingInputStream;
import com.torvevia.sdk.biar.internal.io.IArchiveSource;
import com.torvevia.sdk.biar.internal.io.IStreamingEntry;
import com.torvevia.sdk.biar.om.internal.concurrent.IThrowableSink;
import com.torvevia.sdk.biar.om.internal.db.IAnnotatedObjectStore;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class ArchiveImporter extends OMImporter
{
   public ArchiveImporter(IEnterpriseSession enSession) throws BIARException
   {
      super(enSession);
   }
   
   public void init(IArchiveSource src, IAnnotatedObjectStore odb, IImportOptions opts) throws BIARException
   {
      super.init(src, odb, opts);
   }
   
   protected IPullProcess getPullProc(final ImportOptions opts, final EventPump eventPump, IThrowableSink throwableSink) throws BIARException
   {
      try
      {
         final IStreamingEntry xmlEntry = ((IArchiveSource) getSource()).getXMLEntry();
         InputStream in = xmlEntry.getInputStream();
         // The allow-missing-plugins flag comes from the stored m_options field, not from the opts
         // parameter.
         final ArchiveParser parser = new ArchiveParser(new XSDManager(getSession(), (IInfoStore) getSession().getService("InfoStore"), m_options.isAllowMissingPlugins()));

         if (eventPump != null)
         {
            final CountingInputStream counter = new CountingInputStream(in);

            in = counter;
            parser.addCallback(new IParserCallback() 
            {
               private long m_entrySize = xmlEntry.getSize();
               
               public void onParsed(ImportObject obj)
               {
                  // Bytes read divided by entry size, then halved, so parsing fills only the first
                  // half of the progress range: 3000 of 6000 bytes gives 0.5 / 2 = 0.25.
                  eventPump.fireOnProgressUpdate(((float) counter.getCurrentPos()) / m_entrySize / 2);
               }
            });
         }

         // The reader decodes UTF-8 from either the raw stream or the counting wrapper.
         return new ParserThread(throwableSink, new InputStreamReader(in, "UTF-8"), parser, opts);
      }
      catch (XSDException xsde)
      {
         throw BIARException.adapt(xsde);
      }
      catch (SDKException sdke)
      {
         throw new BIARException.SDKException(sdke);
      }
      catch (UnsupportedEncodingException usee)
      {
         throw new BIARException.IOException(usee);
      }
   }
}
