/*
 * Converts a StateMode into the matching CORBA TokenMode for outbound marshalling; the reverse
 * direction is refused outright, so this marshaler only works one way.
 */
package com.torvevia.sdk.core.server.internal.convert;

import com.torvevia.corba.generic.container.CTPlugin.TokenMode;
import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.server.common.StateMode;
import com.torvevia.sdk.core.server.marshalling.IDataMarshaler;

/**
 * Class that allows to marshal a {@link StateMode} by converting it to the matching CORBA <code>TokenMode</code>.<br>
 * Unmarshalling is not supported.
 */
public class CTStateModeMarshaler implements IDataMarshaler
{

   public Object marshal(Object value)
   {
      StateMode state = Check.isInstanceOf(value, StateMode.class, "value");

      Object result;

      switch (state)
      {

         case MEMORY:
            result = TokenMode.TM_MEMORY;
            break;

         case PERSISTENT:
            result = TokenMode.TM_PERSISTENT;
            break;

         case FORCEPERSISTENT:
            result = TokenMode.TM_FORCE_PERSISTENT;
            break;

         // Reached by any StateMode constant other than the three mapped above, so adding a
         // constant to StateMode needs a new case here or marshalling it fails.
         default:
            throw new IllegalArgumentException("This token is unknown: " + state);
      }

      return result;
   }

   public Object unmarshal(Object value)
   {
      throw new UnsupportedOperationException();
   }

}
