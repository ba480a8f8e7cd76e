// Part of the in-memory stand-in for the central management server (CMS): the repository query language, as
// far as the SDK sends it: SELECT [TOP n] <* | props> FROM <tables> [WHERE <cond>] [ORDER BY <prop> [ASC|DESC], ...],
// conditions with =, !=, <>, <, >, <=, >=, IN (...), LIKE, AND, OR, NOT, parentheses and
// selectUsingProperty(id, listProp, prop); string literals as 'a\'b', 'a''b' or plain.
package com.dranetor.stubs.cms;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class Query {
    final List<String> m_columns = new ArrayList<>();   // empty: all
    final List<String> m_tables = new ArrayList<>();
    int m_top = -1;
    private Cond m_where;
    private final List<String> m_order = new ArrayList<>();
    private final List<Boolean> m_descending = new ArrayList<>();

    private final List<String> m_tokens = new ArrayList<>();
    private int m_pos;

    interface Cond {
        boolean test(PropertyBag obj, Store store);
    }

    static Query parse(String text) {
        Query q = new Query();
        q.tokenize(text == null ? "" : text);
        if (q.m_tokens.isEmpty())
            return null;
        q.expect("SELECT");
        if (q.accept("TOP"))
            q.m_top = Integer.parseInt(q.next());
        if (q.accept("*")) {
            // all properties
        } else {
            do {
                String col = q.next();
                if (!col.equalsIgnoreCase("STATIC") && !col.equalsIgnoreCase("RELATIONSHIPS"))
                    q.m_columns.add(col);
                else if (col.equalsIgnoreCase("STATIC"))
                    q.m_columns.clear();
            } while (q.accept(","));
        }
        q.expect("FROM");
        do {
            String table = q.next().toUpperCase(Locale.ROOT);
            q.m_tables.add(table.endsWith("OBJS") ? table.substring(0, table.length() - 4) + "OBJECTS" : table);
        } while (q.accept(","));
        if (q.accept("WHERE"))
            q.m_where = q.or();
        if (q.accept("ORDER")) {
            q.expect("BY");
            do {
                q.m_order.add(q.next());
                boolean desc = q.accept("DESC");
                if (!desc)
                    q.accept("ASC");
                q.m_descending.add(desc);
            } while (q.accept(","));
        }
        if (q.m_pos < q.m_tokens.size())
            throw new IllegalArgumentException("unexpected '" + q.m_tokens.get(q.m_pos) + "' in query: " + text);
        return q;
    }

    /** The objects of the store that the query selects, in its order, before TOP. */
    List<PropertyBag> run(Store store) {
        List<PropertyBag> rows = new ArrayList<>();
        for (PropertyBag obj : store.m_objects.values())
            if (m_tables.contains(store.tableOf(obj)) && (m_where == null || m_where.test(obj, store)))
                rows.add(obj);
        Comparator<PropertyBag> order = null;
        for (int i = 0; i < m_order.size(); i++) {
            final String prop = m_order.get(i);
            Comparator<PropertyBag> c = (a, b) -> compareValues(lookup(a, prop), lookup(b, prop));
            if (m_descending.get(i))
                c = c.reversed();
            order = order == null ? c : order.thenComparing(c);
        }
        if (order != null)
            rows.sort(order);
        return rows;
    }

    /** The object with only the selected properties (and its id). */
    PropertyBag project(PropertyBag obj) {
        PropertyBag out = obj.copy();
        out.removeLocal(PropertyIDs.SI_PASSWORD);
        if (m_columns.isEmpty())
            return out;
        Set<Integer> keep = new HashSet<>();
        keep.add(PropertyIDs.SI_ID);
        for (String col : m_columns)
            keep.add(IDHelper.define(col.contains(".") ? col.substring(0, col.indexOf('.')) : col.toUpperCase(Locale.ROOT)));
        for (Iterator<Property> it = obj.iterator(); it.hasNext();) {
            Integer id = it.next().getID();
            if (!keep.contains(id))
                out.removeLocal(id);
        }
        return out;
    }

    // ---- evaluation

    static Object lookup(PropertyBag obj, String path) {
        PropertyBag bag = obj;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length; i++) {
            String name = parts[i].matches("\\d+") ? parts[i] : parts[i].toUpperCase(Locale.ROOT);
            Property p = bag.getProperty(IDHelper.define(name));
            if (p == null) // an object is not hidden unless it says so
                return parts.length == 1 && name.equals("SI_HIDDEN_OBJECT") ? Integer.valueOf(0) : null;
            if (i == parts.length - 1)
                return p.getValue();
            if (!(p.getValue() instanceof PropertyBag))
                return null;
            bag = (PropertyBag) p.getValue();
        }
        return null;
    }

    static int compareValues(Object a, Object b) {
        if (a == null || b == null)
            return a == null ? (b == null ? 0 : -1) : 1;
        Double x = number(a), y = number(b);
        if (x != null && y != null)
            return Double.compare(x, y);
        return text(a).compareToIgnoreCase(text(b));
    }

    private static Double number(Object v) {
        if (v instanceof Number)
            return ((Number) v).doubleValue();
        if (v instanceof Boolean)
            return ((Boolean) v) ? 1.0 : 0.0;
        if (v instanceof Date)
            return (double) ((Date) v).getTime();
        if (v instanceof String) {
            try {
                return Double.valueOf(((String) v).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    private static String text(Object v) {
        return v instanceof Date ? String.valueOf(((Date) v).getTime()) : String.valueOf(v);
    }

    private static boolean equal(Object value, Object literal) {
        if (value == null)
            return false;
        if (value instanceof Boolean && literal instanceof String && !((String) literal).matches("-?\\d+"))
            return value.toString().equalsIgnoreCase((String) literal);
        return compareValues(value, literal) == 0;
    }

    private static boolean like(Object value, String pattern) {
        if (value == null)
            return false;
        StringBuilder re = new StringBuilder();
        for (char c : pattern.toCharArray())
            re.append(c == '%' ? ".*" : c == '_' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
        return java.util.regex.Pattern.compile(re.toString(), java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.DOTALL)
                .matcher(text(value)).matches();
    }

    /** Every plain value of a property, the items of a bag taken one by one. */
    private static void values(Object v, Set<String> out) {
        if (v instanceof PropertyBag) {
            for (Iterator<Property> it = ((PropertyBag) v).iterator(); it.hasNext();) {
                Property p = it.next();
                if (p.getID() != PropertyIDs.SI_TOTAL.intValue())
                    values(p.getValue(), out);
            }
        } else if (v != null) {
            out.add(text(v));
        }
    }

    // ---- parsing

    private Cond or() {
        Cond left = and();
        while (accept("OR")) {
            Cond a = left, b = and();
            left = (o, s) -> a.test(o, s) || b.test(o, s);
        }
        return left;
    }

    private Cond and() {
        Cond left = not();
        while (accept("AND")) {
            Cond a = left, b = not();
            left = (o, s) -> a.test(o, s) && b.test(o, s);
        }
        return left;
    }

    private Cond not() {
        if (accept("NOT")) {
            Cond c = not();
            return (o, s) -> !c.test(o, s);
        }
        if (accept("(")) {
            Cond c = or();
            expect(")");
            return c;
        }
        String prop = next();
        if (prop.equalsIgnoreCase("selectUsingProperty")) {
            expect("(");
            int id = Integer.parseInt(literal().toString());
            expect(",");
            String listProp = next();
            expect(",");
            String prop2 = next();
            expect(")");
            return (o, s) -> {
                PropertyBag source = s.get(id);
                Set<String> wanted = new HashSet<>();
                if (source != null)
                    values(lookup(source, listProp), wanted);
                Object v = lookup(o, prop2);
                return v != null && wanted.contains(text(v));
            };
        }
        boolean negate = accept("NOT");
        if (accept("IN")) {
            expect("(");
            List<Object> list = new ArrayList<>();
            if (!peek(")")) {
                do {
                    list.add(literal());
                } while (accept(","));
            }
            expect(")");
            return (o, s) -> {
                Object v = lookup(o, prop);
                boolean in = false;
                for (Object l : list)
                    in |= equal(v, l);
                return in != negate;
            };
        }
        if (accept("LIKE")) {
            String pattern = literal().toString();
            return (o, s) -> like(lookup(o, prop), pattern) != negate;
        }
        String op = next();
        Object lit = literal();
        switch (op) {
        case "=":
            return (o, s) -> equal(lookup(o, prop), lit);
        case "!=":
        case "<>":
            return (o, s) -> {
                Object v = lookup(o, prop);
                return v != null && !equal(v, lit);
            };
        case "<":
            return (o, s) -> lookup(o, prop) != null && compareValues(lookup(o, prop), lit) < 0;
        case ">":
            return (o, s) -> lookup(o, prop) != null && compareValues(lookup(o, prop), lit) > 0;
        case "<=":
            return (o, s) -> lookup(o, prop) != null && compareValues(lookup(o, prop), lit) <= 0;
        case ">=":
            return (o, s) -> lookup(o, prop) != null && compareValues(lookup(o, prop), lit) >= 0;
        default:
            throw new IllegalArgumentException("unknown operator " + op);
        }
    }

    /** A quoted string (kept as text), a number or a bare word. */
    private Object literal() {
        String t = next();
        if (t.startsWith("\u0000"))
            return t.substring(1);
        return t;
    }

    private String next() {
        if (m_pos >= m_tokens.size())
            throw new IllegalArgumentException("query ends too early");
        return m_tokens.get(m_pos++);
    }

    private boolean peek(String word) {
        return m_pos < m_tokens.size() && m_tokens.get(m_pos).equalsIgnoreCase(word);
    }

    private boolean accept(String word) {
        if (peek(word)) {
            m_pos++;
            return true;
        }
        return false;
    }

    private void expect(String word) {
        if (!accept(word))
            throw new IllegalArgumentException("expected " + word + " at " + (m_pos < m_tokens.size() ? m_tokens.get(m_pos) : "end"));
    }

    /** Quoted strings become tokens starting with \u0000 so that they never read as keywords. */
    private void tokenize(String s) {
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '\'' || c == '"') {
                StringBuilder b = new StringBuilder("\u0000");
                i++;
                while (i < s.length()) {
                    char d = s.charAt(i);
                    if (d == '\\' && i + 1 < s.length()) {
                        b.append(s.charAt(i + 1));
                        i += 2;
                    } else if (d == c && i + 1 < s.length() && s.charAt(i + 1) == c) {
                        b.append(c);
                        i += 2;
                    } else if (d == c) {
                        i++;
                        break;
                    } else {
                        b.append(d);
                        i++;
                    }
                }
                m_tokens.add(b.toString());
            } else if ("(),*".indexOf(c) >= 0) {
                m_tokens.add(String.valueOf(c));
                i++;
            } else if ("=<>!".indexOf(c) >= 0) {
                int j = i + 1;
                if (j < s.length() && "=>".indexOf(s.charAt(j)) >= 0)
                    j++;
                m_tokens.add(s.substring(i, j));
                i = j;
            } else {
                int j = i;
                while (j < s.length() && !Character.isWhitespace(s.charAt(j)) && "(),=<>!'\"".indexOf(s.charAt(j)) < 0)
                    j++;
                m_tokens.add(s.substring(i, j));
                i = j;
            }
        }
    }
}
