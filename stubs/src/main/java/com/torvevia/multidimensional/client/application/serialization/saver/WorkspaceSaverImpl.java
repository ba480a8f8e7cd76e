// Stand-in for the workspace saver of the multidimensional client: writes the workspace model
// (ApplicationSnapshot) as the new workspace XML. Format: root <workspace version="1">; each
// snapshot is an element named after its field (list items after their class), its plain values
// (text, numbers, flags, enums) are attributes; a snapshot already written is referred to by an
// attribute holding its id, prefixed with "<owner reference>/" when it was created for an owner
// (a final field, such as a query's query group); a field ending in "Xml" holds its parsed XML.
package com.torvevia.multidimensional.client.application.serialization.saver;

import com.torvevia.multidimensional.client.application.serialization.snapshot.ApplicationSnapshot;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class WorkspaceSaverImpl {
    private static final String VERSION = "1";

    private final Map<Object, Boolean> written = new IdentityHashMap<Object, Boolean>();

    private WorkspaceSaverImpl() {
    }

    public static WorkspaceSaverImpl getInstance() {
        return new WorkspaceSaverImpl();
    }

    public Document saveWorkspace(ApplicationSnapshot snapshot) {
        Document document = DocumentHelper.createDocument();
        Element root = document.addElement("workspace").addAttribute("version", VERSION);
        written.clear();
        write(snapshot, root);
        return document;
    }

    private void write(Object snapshot, Element element) {
        written.put(snapshot, Boolean.TRUE);
        for (Field field : fields(snapshot.getClass())) {
            Object value = get(field, snapshot);
            if (value == null) {
                continue;
            }
            String name = field.getName();
            if (value instanceof String && name.endsWith("Xml")) {
                try {
                    element.addElement(name).add(DocumentHelper.parseText((String) value).getRootElement().createCopy());
                } catch (DocumentException e) {
                    throw new IllegalArgumentException("Not XML in " + name, e);
                }
            } else if (value instanceof Collection) {
                Element list = element.addElement(name);
                for (Object item : (Collection<?>) value) {
                    writeSnapshot(item, list, item.getClass().getSimpleName());
                }
            } else if (isPlain(value)) {
                element.addAttribute(name, value instanceof Enum ? ((Enum<?>) value).name() : value.toString());
            } else if (written.containsKey(value)) {
                element.addAttribute(name, reference(value));
            } else {
                writeSnapshot(value, element, name);
            }
        }
    }

    private void writeSnapshot(Object snapshot, Element parent, String name) {
        write(snapshot, parent.addElement(name));
    }

    private static boolean isPlain(Object value) {
        return value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Enum;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        if (type.getSuperclass() != null) {
            fields.addAll(fields(type.getSuperclass()));
        }
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private String reference(Object snapshot) {
        String prefix = "";
        for (Field field : fields(snapshot.getClass())) {
            Object owner = get(field, snapshot);
            if (Modifier.isFinal(field.getModifiers()) && owner != null && written.containsKey(owner) && id(owner) != null) {
                prefix = reference(owner) + "/";
            }
        }
        if (id(snapshot) == null) {
            throw new IllegalStateException(snapshot.getClass().getSimpleName() + " is referred to but has no id");
        }
        return prefix + id(snapshot);
    }

    private static Object id(Object snapshot) {
        for (Field field : fields(snapshot.getClass())) {
            if (field.getName().equals("id")) {
                return get(field, snapshot);
            }
        }
        return null;
    }

    private static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
