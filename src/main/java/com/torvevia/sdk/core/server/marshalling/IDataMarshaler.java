/*
 * Declares paired conversions of an arbitrary object into marshaled form and back.
 */
package com.torvevia.sdk.core.server.marshalling;

import com.torvevia.sdk.core.model.QualifiedInstanciable;

public interface IDataMarshaler extends QualifiedInstanciable
{
  Object marshal(Object data);

  Object unmarshal(Object data);
}
