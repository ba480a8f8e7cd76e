// Part of the in-memory stand-in for the central management server (CMS): reads and writes its store as
// plain text (the seed resource cms-seed.txt and the file named by -Dcms.store.file).
//   table <TABLE> <kind>...          kinds kept in that table (others are in CI_INFOOBJECTS)
//   object | plugin  ...  end        one repository object / plugin descriptor, one "KEY = value" a line;
//                                    KEY.SUB = value fills nested bags
//   file <frs path> <base64>         a file of the file repository
//   token <token> <user id> <authentication method> <expiry millis> <logons left>   a logon token of GetLogonTokenEx
//   cms <name>                       starts the section of one CMS in a saved file
// Values: "text" (\" \\ \n escapes), 12 (int), 12L (long), 1.5D (double), true/false, @<millis> (date), b64:<base64>,
// {} (empty bag); anything else is text.
package com.dranetor.stubs.cms;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;

import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

final class DataFile {
    private DataFile() {
    }

    /** Reads the lines of one store into it. */
    static void read(List<String> lines, Store store) {
        PropertyBag current = null;
        boolean plugin = false;
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            if (current != null) {
                if (line.equals("end")) {
                    if (plugin)
                        store.m_plugins.add(current);
                    else
                        store.put(current);
                    current = null;
                } else {
                    int eq = line.indexOf(" = ");
                    if (eq < 0)
                        throw new IllegalArgumentException("bad line: " + raw);
                    set(current, line.substring(0, eq).trim(), value(line.substring(eq + 3).trim()));
                }
            } else if (line.equals("object") || line.equals("plugin")) {
                current = new PropertyBag();
                plugin = line.equals("plugin");
            } else if (line.startsWith("table ")) {
                String[] words = line.split("\\s+");
                for (int i = 2; i < words.length; i++)
                    store.m_tableOfKind.put(words[i].toLowerCase(), words[1].toUpperCase());
            } else if (line.startsWith("file ")) {
                String[] words = line.split("\\s+");
                store.m_files.put(words[1], words.length > 2 ? Base64.getDecoder().decode(words[2]) : new byte[0]);
            } else if (line.startsWith("token ")) {
                String[] words = line.split("\\s+");
                store.m_tokens.put(words[1], new Cms.LogonToken(Integer.parseInt(words[2]), words[3], Long.parseLong(words[4]), Integer.parseInt(words[5])));
            } else {
                throw new IllegalArgumentException("bad line: " + raw);
            }
        }
    }

    /** Writes one store in the form read() reads. */
    static void write(StringBuilder out, Store store) {
        for (java.util.Map.Entry<String, String> e : store.m_tableOfKind.entrySet())
            out.append("table ").append(e.getValue()).append(' ').append(e.getKey()).append('\n');
        for (PropertyBag obj : store.m_objects.values()) {
            out.append("object\n");
            writeBag(out, "", obj);
            out.append("end\n");
        }
        for (PropertyBag p : store.m_plugins) {
            out.append("plugin\n");
            writeBag(out, "", p);
            out.append("end\n");
        }
        for (java.util.Map.Entry<String, byte[]> f : store.m_files.entrySet())
            out.append("file ").append(f.getKey()).append(' ').append(Base64.getEncoder().encodeToString(f.getValue())).append('\n');
        for (java.util.Map.Entry<String, Cms.LogonToken> t : store.m_tokens.entrySet())
            out.append("token ").append(t.getKey()).append(' ').append(t.getValue().m_userId).append(' ').append(t.getValue().m_authType)
                    .append(' ').append(t.getValue().m_expires).append(' ').append(t.getValue().m_logonsLeft).append('\n');
    }

    private static void writeBag(StringBuilder out, String prefix, PropertyBag bag) {
        if (bag.isEmpty() && !prefix.isEmpty()) {
            out.append(prefix, 0, prefix.length() - 1).append(" = {}\n");
            return;
        }
        for (Iterator<Property> it = bag.iterator(); it.hasNext();) {
            Property p = it.next();
            String key = prefix + IDHelper.idToName(p.getID());
            Object v = p.getValue();
            if (v instanceof PropertyBag)
                writeBag(out, key + ".", (PropertyBag) v);
            else
                out.append(key).append(" = ").append(text(v)).append('\n');
        }
    }

    private static String text(Object v) {
        if (v == null)
            return "\"\"";
        if (v instanceof Integer || v instanceof Short || v instanceof Boolean)
            return v.toString();
        if (v instanceof Long)
            return v + "L";
        if (v instanceof Double || v instanceof Float)
            return v + "D";
        if (v instanceof Date)
            return "@" + ((Date) v).getTime();
        if (v instanceof byte[])
            return "b64:" + Base64.getEncoder().encodeToString((byte[]) v);
        return '"' + v.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
    }

    static Object value(String s) {
        if (s.startsWith("\"") && s.endsWith("\"") && s.length() >= 2) {
            StringBuilder b = new StringBuilder();
            for (int i = 1; i < s.length() - 1; i++) {
                char c = s.charAt(i);
                if (c == '\\' && i + 1 < s.length() - 1) {
                    c = s.charAt(++i);
                    b.append(c == 'n' ? '\n' : c);
                } else {
                    b.append(c);
                }
            }
            return b.toString();
        }
        if (s.equals("true") || s.equals("false"))
            return Boolean.valueOf(s);
        if (s.equals("{}"))
            return new PropertyBag();
        if (s.matches("-?\\d{1,9}"))
            return Integer.valueOf(s);
        if (s.matches("-?\\d+L"))
            return Long.valueOf(s.substring(0, s.length() - 1));
        if (s.matches("-?[0-9.]+(E-?\\d+)?D"))
            return Double.valueOf(s.substring(0, s.length() - 1));
        if (s.matches("@-?\\d+"))
            return new Date(Long.parseLong(s.substring(1)));
        if (s.startsWith("b64:"))
            return Base64.getDecoder().decode(s.substring(4));
        return s;
    }

    /** Sets KEY or KEY.SUB... in the bag, making the nested bags on the way. */
    static void set(PropertyBag bag, String key, Object value) {
        int dot = key.indexOf('.');
        while (dot > 0) {
            String name = key.substring(0, dot);
            PropertyBag nested = bag.getPropertyBag(IDHelper.define(name));
            if (nested == null)
                nested = bag.addItem(IDHelper.define(name), null, Property.CONTAINER).getPropertyBag();
            bag = nested;
            key = key.substring(dot + 1);
            dot = key.indexOf('.');
        }
        bag.addItem(IDHelper.define(key), value, value instanceof PropertyBag ? Property.CONTAINER : 0);
    }
}
