/*
 * Describes a core event: its kind, duration, type and target object.
 */
package com.torvevia.sdk.core.event;

public interface ICoreEvent
{
  public long getDuration();

  public Class<?> getType();

  public Object getTarget();

  public Kind getKind();

  public enum Kind
  {
    CREATE, GET_SERVICE
  }
}
