/*
 * Plain data carrier for one name/value pair of byte arrays, read and written field by field by
 * PJSServiceActivityPropertyHelper.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class PJSServiceActivityProperty
  implements IDLEntity
{
  public byte[] name;
  public byte[] value;

  public PJSServiceActivityProperty()
  {
  }

  public PJSServiceActivityProperty(byte[] name, byte[] value)
  {
    this.name = name;
    this.value = value;
  }
}
