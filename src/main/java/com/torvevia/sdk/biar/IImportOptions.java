/*
 * Declares the import settings: failing on unresolved CUIDs, orphan handling as NONE, THROW or
 * DROP, a callback and two-step import. The setters return IImportOptions so calls can be chained,
 * and setFrom and clone copy the options.
 */
package com.torvevia.sdk.biar;

public interface IImportOptions extends ICommonOptions, Cloneable
{
  public static enum OrphanHandling { NONE, THROW, DROP };

  public boolean isFailUnresolvedCUIDs();

  public IImportOptions setFailUnresolvedCUIDs(boolean failUnresolvedCUIDs);

  public OrphanHandling getOrphanHandling();

  public IImportOptions setOrphanHandling(OrphanHandling orphanHandling);

  public IImportCallback getCallback();

  public IImportOptions setCallback(IImportCallback callback);

  public boolean isTwoStepImport();

  public IImportOptions setTwoStepImport(boolean twoStepImport);

  public IImportOptions setFrom(IImportOptions original);

  @Override
  public Object clone();
}
