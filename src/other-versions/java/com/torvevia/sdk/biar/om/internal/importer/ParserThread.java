/*
 * Runs the archive parser on its own thread and registers itself as the parser callback, so each
 * parsed object is queued into a PullProcess. The consumer drains that queue through getNextChunk.
 * After finish, enqueue refuses objects and onParsed throws a SAXException whose cause is
 * ThreadDeath; runSafely recognises this stop signal and swallows it. done runs in finally, so the
 * last chunk is handed over and the consumer stops waiting even when parsing fails.
 */
package com.torvevia.sdk.biar.om.internal.importer;

import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.ArchiveParser;
import com.torvevia.sdk.biar.internal.IParserCallback;
import com.torvevia.sdk.biar.internal.ImportObject;
import com.torvevia.sdk.biar.internal.ImportOptions;
import com.torvevia.sdk.biar.om.internal.concurrent.AbstractThread;
import com.torvevia.sdk.biar.om.internal.concurrent.IThrowableSink;

import java.io.Reader;

import org.xml.sax.SAXException;

/**
 * Executed on its own thread, this class is responsible for running the parser
 * on which this importer instance is based.
 */
class ParserThread extends AbstractThread implements IPullProcess,
    IParserCallback
{
  private final Reader m_reader;
  private final ArchiveParser m_parser;
  private final ImportOptions m_options;
  private final PullProcess m_impl;

  public ParserThread(IThrowableSink sink, Reader reader, ArchiveParser parser,
      ImportOptions options)
  {
    super("Business Objects - OM parser", sink);
    m_reader = reader;
    m_parser = parser;
    m_options = options;
    m_impl = new PullProcess();
  }

  public void finish()
  {
    m_impl.finish();
  }

  public void onParsed(ImportObject parsed) throws SAXException
  {
    // enqueue0 returns false only after finish has been called.
    if (!m_impl.enqueue0(parsed))
      throw (SAXException) new SAXException("Parsing interrupted.")
          .initCause(new ThreadDeath());
  }

  public AnnotationChunk getNextChunk(AnnotationChunk in)
  {
    return m_impl.getNextChunk(in);
  }

  public void runSafely()
  {
    try
    {
      m_parser.addCallback(this);
      m_parser.parse(m_reader, m_options);
      m_parser.removeCallback(this);
    }
    catch (XSDException xsde)
    {
      Throwable cause = xsde.getCause();

      // Only the stop signal raised by onParsed is ignored; any other parse failure is posted to
      // the throwable sink.
      if (cause instanceof SAXException
          && cause.getCause() instanceof ThreadDeath)
        return;

      postThrowable(xsde);
    }
    finally
    {
      m_impl.done();
    }
  }
}
