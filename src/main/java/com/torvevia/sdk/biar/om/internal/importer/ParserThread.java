package com.torvevia.sdk.biar.om.internal.importer;

import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.ArchiveParser;
import com.torvevia.sdk.biar.internal.IParserCallback;
import com.torvevia.sdk.biar.internal.ImportObject;
import com.torvevia.sdk.biar.internal.ImportOptions;
import com.torvevia.sdk.biar.om.internal.concurrent.BlockingQueue;
import com.torvevia.sdk.biar.om.internal.concurrent.IThrowableSink;

import java.io.Reader;

import org.xml.sax.SAXException;

/**
 * A thread that parses an import archive, then passes the annotations to a BlockingQueue for reading.
 * We assume that the <code>ParserThread.getParsedChunk</code> method is called from a single thread (i.e. don't call
 * <code>ParserThread.getParsedChunk</code> from multiple threads).
 */
class ParserThread extends Thread implements IParserCallback
{
    /**
     * Two pooled chunks: one becomes m_current and is filled by onParsed, the other circulates
     * with the consumer.
     */
    private static final int CHUNK_POOL_SIZE = 2;

    private IThrowableSink m_sink;
    private Reader m_reader;
    private ArchiveParser m_parser;
    private ImportOptions m_options;

    private BlockingQueue m_freeChunks = new BlockingQueue();
    private BlockingQueue m_filledChunks = new BlockingQueue();

    private AnnotationChunk m_current;

    /**
     * Volatile because finish sets it on another thread while onParsed reads it on the parser
     * thread.
     */
    private volatile boolean m_finish;

    /**
     * Creates a new parser that parses from the <code>reader</code> using the specified <code>parser</code> and <code>importOptions</code>. 
     * Post any exceptions thrown during parsing to <code>sink</code>.  
     * 
     * @param sink the exception sink
     * @param reader the reader providing the archive stream
     * @param parser the parser
     * @param importOptions import options
     */
    public ParserThread(IThrowableSink sink, Reader reader, ArchiveParser parser, ImportOptions importOptions)
    {
        super("Business Objects - OM parser");

        m_sink = sink;
        m_reader = reader;
        m_parser = parser;
        m_options = importOptions;

        for (int i = 0; i < CHUNK_POOL_SIZE; ++i)
        {
            m_freeChunks.add(new AnnotationChunk(ImportParameters.CHUNK_CAPACITY));
        }
        // The thread starts with a chunk in hand, so the first onParsed call can add without
        // polling.
        m_current = (AnnotationChunk)m_freeChunks.poll();
    }

    /**
     * Interrupts the parsing as soon as possible. This method can be called from any thread.
     * <p>
     * Chunks that were already filled are still returned by <code>getParsedChunk</code>, followed by an empty chunk indicating
     * that no more data is available.
     */
    public void finish()
    {
        // Set before the free queue stops blocking, so onParsed sees the flag once its poll
        // returns because of the switch.
        m_finish = true;
        m_freeChunks.setBlocking(false);
    }

    /**
     * Receives a parsed object and stores its annotation in the internal blocking queue for reading by a different thread.
     * Cancels the parsing if the <code>finish</code> method has been called on this object.
     * <p>
     * This method is a callback method intended to be called by the <code>ArchiveParser</code> executing this thread.
     *
     * @param obj the parsed object
     * @throws SAXException if the parsing was ended through the <code>finish</code> method
     */
    public void onParsed(ImportObject obj) throws SAXException
    {
        // A full chunk is published only when another object arrives, so the last chunk is
        // published by run after parsing ends.
        if (m_current.size() == m_current.getCapacity())
        {
            m_filledChunks.add(m_current);
            // May wait here until the consumer hands a chunk back through getParsedChunk.
            m_current = (AnnotationChunk)m_freeChunks.poll();
        }

        // Checked after the poll and before m_current is used, because after finish the free queue
        // no longer blocks.
        if (m_finish)
        {
            SAXException e = new SAXException("Parsing interrupted.");
            // onParsed may only throw SAXException. The ThreadDeath cause marks this as an
            // interruption, which run uses to tell finish apart from a parse error.
            e.initCause(new ThreadDeath());
            throw e;
        }

        m_current.add(new Annotation(obj));
    }

    /**
     * Obtains a chunk of parsed annotations.
     * <p>
     * The chunk is cleared, then the method obtains the chunk with the parsed annotations from the parser. The cleared
     * <code>chunk</code> annotation chunk is then passed to this <code>ParserThread</code> and will be filled by it for a
     * subsequent call to <code>ParserThread.getParsedChunk</code>.
     * <p>
     * If no more filled chunks can be obtained from the parser, the passed-in <code>chunk</code> is returned empty.
     *
     * @param chunk the empty chunk
     * @return the filled chunk with data
     */
    public AnnotationChunk getParsedChunk(AnnotationChunk chunk)
    {
        chunk.clear();

        AnnotationChunk parsedChunk = (AnnotationChunk)m_filledChunks.poll();
        // Nothing filled is left once parsing has stopped. The caller's chunk comes back empty as
        // the end marker.
        if (parsedChunk == null) return chunk;

        m_freeChunks.add(chunk);
        return parsedChunk;
    }

    /**
     * Main thread loop. Parses, then publishes the last chunk of annotations to the queue.
     */
    public void run()
    {
        try
        {
            m_parser.addCallback(this);
            m_parser.parse(m_reader, m_options);
            m_parser.removeCallback(this);

            // Reached only on normal completion. After an error or finish, the partly filled
            // current chunk is not published.
            m_filledChunks.add(m_current);
        }
        catch (XSDException xsde)
        {
            // an interruption through the finish method is not reported
            Throwable t = xsde.getCause();
            // Matches the chain built in onParsed: an XSDException caused by a SAXException caused
            // by ThreadDeath.
            if (!(t instanceof SAXException && t.getCause() instanceof ThreadDeath))
                m_sink.postThrowable(xsde);
        }
        catch (Throwable e)
        {
            m_sink.postThrowable(e);
        }
        finally
        {
            // Releases a consumer waiting in getParsedChunk, however parsing ended.
            m_filledChunks.setBlocking(false);
        }
    }
}
