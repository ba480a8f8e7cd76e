// Stand-in for the comment record of the outside commentary library: a comment is a set of named
// values (id, text, author...) that the archive export writes as JSON.
package com.sap.businessobjects.commentary.common.internal;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment
{
    private final Map<String, Object> m_fields;

    public Comment(Map<String, ?> fields)
    {
        m_fields = new LinkedHashMap<String, Object>(fields);
    }

    public JSONObject toJSON() throws JSONException
    {
        return new JSONObject(m_fields);
    }
}
