package com.torvevia.sdk.biar.om.internal.importer;

import com.torvevia.sdk.biar.internal.ImportObject;
import com.torvevia.sdk.biar.om.internal.concurrent.BlockingQueue;

/**
 * Class definition, or mix-in class, for implementing a pull process.
 * 
 * If you feed objects through enqueue0 and signal that you have finished
 * by calling done(), then this implements the rest of the methods exposed
 * by IPullProcess.
 */
public class PullProcess implements IPullProcess
{
  /**
   * With two chunks, the parser fills one while the consumer holds the other.
   */
  private static final int CHUNK_POOL_SIZE = 2;

  private final BlockingQueue m_freeChunks;
  private final BlockingQueue m_filledChunks;
  private AnnotationChunk m_current;
  private volatile boolean m_finish;

  public PullProcess()
  {
    m_freeChunks = new BlockingQueue<>();
    m_filledChunks = new BlockingQueue<>();

    for (int i = 0; i < CHUNK_POOL_SIZE; i++)
      m_freeChunks.add(new AnnotationChunk(ImportParameters.CHUNK_CAPACITY));

    m_current = (AnnotationChunk) m_freeChunks.poll();
  }

  /**
   * The caller hands back its used chunk, cleared. If nothing is filled yet, it gets that same
   * empty chunk back.
   */
  public AnnotationChunk getNextChunk(AnnotationChunk in)
  {
    in.clear();
    AnnotationChunk out = (AnnotationChunk) m_filledChunks.poll();
    if (out == null)
      return in;
    m_freeChunks.add(in);
    return out;
  }

  public void finish()
  {
    m_finish = true;
    // Turning off blocking frees a producer waiting for a free chunk; enqueue0 then reports the
    // stop.
    m_freeChunks.setBlocking(false);
  }

  public void join() throws InterruptedException
  { /* noop */
  }

  public void start() // nop
  {
  }

  protected boolean enqueue0(ImportObject obj)
  {
    // A full chunk is handed off only when another object arrives, so done() always has a chunk to
    // flush.
    if (m_current.size() == m_current.getCapacity())
    {
      m_filledChunks.add(m_current);
      m_current = (AnnotationChunk) m_freeChunks.poll();
    }
    // Checked after the hand-off, so a full chunk still reaches the consumer before the stop.
    if (m_finish)
      return false;
    m_current.add(new Annotation(obj));
    return true;
  }

  protected void done()
  {
    m_filledChunks.add(m_current);
    // Once everything is queued, the consumer's poll returns null instead of waiting.
    m_filledChunks.setBlocking(false);
  }
}
