package com.torvevia.sdk.core.server.internal.marshaling.xml;

import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.server.marshalling.IDataMarshaler;

import java.util.Locale;

/**
 * Marshals a java Locale object to String representing it.
 * 
 */
@SuppressWarnings("nls")
public class LocaleMarshaler implements IDataMarshaler
{

    public LocaleMarshaler()
    {
    }

    public final Object marshal(Object value)
    {
        Locale locale = Check.isInstanceOf(value, Locale.class, "value");
        return locale.toString();
    }

    public final Object unmarshal(Object value)
    {
        String locale = Check.isInstanceOf(value, String.class, "value");
        String[] localeParts = locale.split("_");
        Locale unmarshalLocale = null;
        if (localeParts.length == 1)
        {
            unmarshalLocale = new Locale(localeParts[0]);
        }
        else if (localeParts.length == 2)
        {
            unmarshalLocale = new Locale(localeParts[0], localeParts[1]);
        }
        else if (localeParts.length == 3)
        {
            unmarshalLocale = new Locale(localeParts[0], localeParts[1], localeParts[2]);
        }
        else
        // the size is greater than 3: the variant itself contains '_'
        // characters, so everything after the language and country parts is
        // taken as the variant.
        {
            String variantPart = locale.substring((localeParts[0] + "_" + localeParts[1] + "_")
                    .length());
            unmarshalLocale = new Locale(localeParts[0], localeParts[1], variantPart);
        }
        return unmarshalLocale;
    }
}
