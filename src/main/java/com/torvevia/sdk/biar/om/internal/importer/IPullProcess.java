package com.torvevia.sdk.biar.om.internal.importer;

/**
 * A source of parsed chunks that runs on its own (see PullProcess).
 */
public interface IPullProcess
{
  public AnnotationChunk getNextChunk(AnnotationChunk in);

  public void finish();

  public void join() throws InterruptedException;

  public void start();
}
