package com.torvevia.sdk.biar.om.internal.importer;

import com.torvevia.sdk.biar.IImportCallback;
import com.torvevia.sdk.biar.om.internal.concurrent.IProcess;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The event pump for this importer instance. This class runs on its own thread
 * and is responsible for polling the event queue and firing events on the
 * registered callback object. Only the highest progress value queued since the
 * last poll is fired.
 */
class EventPump extends Thread implements IProcess
{
  private IImportCallback m_cb;
  private ConcurrentLinkedQueue<Float> m_queue;
  private volatile boolean m_finish;

  public EventPump(IImportCallback cb)
  {
    super("Business Objects - OM event pump");
    m_cb = cb;
    m_queue = new ConcurrentLinkedQueue<Float>();
  }

  /**
   * Before start() or after run() returns, isAlive() is false and the update is dropped.
   */
  public void fireOnProgressUpdate(float fractionCompleted)
  {
    if (isAlive()) // can't fire events if the thread is already dead
      m_queue.add(new Float(fractionCompleted));
  }

  public void run()
  {
    float highestProgress = 0;
    boolean done = false;

    while (!done)
    {
      sleep(); // give cpu to someone else
      // The flag is read before draining, so updates queued before finish() still go out in the
      // last pass.
      if (m_finish)
        done = true;
      
      float progress = 0;
      Float event;
      while ((event = m_queue.poll()) != null)
      {
        float f = event.floatValue();
        if (f > progress)
          progress = f;
      }
      // Only a new maximum is fired, so the callback sees strictly rising values and never 0.
      if (progress > highestProgress)
      {
        m_cb.onProgressUpdate(progress);
        highestProgress = progress;
      }
    }
  }

  public void finish()
  {
    m_finish = true;
    // The interrupt cuts the 200ms sleep short, so finish() does not wait for the timeout.
    interrupt();
  }

  private void sleep()
  {
    try
    {
      Thread.sleep(200); // times out every 200ms to poll the event queue
    }
    catch (InterruptedException ie)
    {
      // just return
    }
  }
}
