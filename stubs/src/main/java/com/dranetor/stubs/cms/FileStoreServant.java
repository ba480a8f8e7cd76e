// Part of the in-memory stand-in for the central management server (CMS): a file repository server (FileStoreEx3)
// holding its files in the CMS Store under their frs://<server>/<path> URLs, with readers and writers that stream
// the bytes in chunks.
package com.dranetor.stubs.cms;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileProp;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs._FileStoreEx3Stub;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

final class FileStoreServant extends _FileStoreEx3Stub {
    private final Cms m_cms;
    private final String m_server;
    private final String m_root;

    FileStoreServant(Cms cms, String server) {
        m_cms = cms;
        m_server = server;
        m_root = "frs://" + server + "/";
    }

    /** The full URL of a path given relative to this server or as a URL. */
    private String url(String path) {
        if (path.startsWith("frs://"))
            return path;
        return m_root + (path.startsWith("/") ? path.substring(1) : path);
    }

    private void checkToken(byte[] token) throws oca_abuse {
        if (!m_cms.isValidToken(token == null ? null : new String(token, StandardCharsets.UTF_8)))
            throw Cms.abuse(Cms.ERR_INVALID_TOKEN, "The logon token is not valid.");
    }

    private Map<String, byte[]> files() {
        return m_cms.m_store.m_files;
    }

    private List<String> under(String dir) {
        String prefix = dir.endsWith("/") ? dir : dir + "/";
        List<String> names = new ArrayList<>();
        for (String name : files().keySet())
            if (name.startsWith(prefix))
                names.add(name);
        return names;
    }

    private byte[] content(String url) throws oca_abuse {
        byte[] data = files().get(url(url));
        if (data == null)
            throw Cms.abuse(Cms.ERR_FILE_NOT_FOUND, "No file " + url(url));
        return data;
    }

    // ---- FileStore

    public String getLogicalName() {
        return m_server;
    }

    public int counts() {
        synchronized (m_cms) {
            return under(m_root).size();
        }
    }

    public Int64sWire bytes() {
        long total = 0;
        synchronized (m_cms) {
            for (String name : under(m_root))
                total += files().get(name).length;
        }
        return new Int64sWire(total);
    }

    /** The files that match the filter: a folder URL (its direct files), or a URL or path with * and ? wildcards. */
    public FileProp[] listing(String filter) {
        List<FileProp> out = new ArrayList<>();
        synchronized (m_cms) {
            String f = url(filter == null || filter.isEmpty() ? "*" : filter);
            Pattern p = Pattern.compile((f.endsWith("/") ? Pattern.quote(f) + "[^/]*" : Pattern.quote(f).replace("*", "\\E[^/]*\\Q").replace("?", "\\E[^/]\\Q")));
            for (Map.Entry<String, byte[]> e : files().entrySet())
                if (p.matcher(e.getKey()).matches())
                    out.add(new FileProp(e.getKey().substring(e.getKey().lastIndexOf('/') + 1), 0, e.getValue().length));
        }
        return out.toArray(new FileProp[0]);
    }

    public boolean exists(String url) {
        synchronized (m_cms) {
            return files().containsKey(url(url)) || !under(url(url)).isEmpty();
        }
    }

    public boolean isDir(String url) {
        synchronized (m_cms) {
            return !files().containsKey(url(url)) && !under(url(url)).isEmpty();
        }
    }

    public Int64sWire size(String url) throws oca_abuse {
        synchronized (m_cms) {
            return new Int64sWire(content(url).length);
        }
    }

    public String getRootPath() {
        return m_root;
    }

    public String getLocalHostname() {
        String cms = m_cms.m_name;
        return cms.contains(":") ? cms.substring(0, cms.indexOf(':')) : cms;
    }

    public FileSeqWriter put(String path, long size, StringHolder uri) throws oca_abuse {
        uri.value = url(path);
        synchronized (m_cms) {
            if (files().containsKey(uri.value))
                throw Cms.abuse(Cms.ERR_FILE_EXISTS, "The file " + uri.value + " exists.");
        }
        return new Writer(uri.value, null, null);
    }

    public FileSeqWriter putUnique(String folder, String prefix, String ext, long size, StringHolder uri) {
        String dir = url(folder == null ? "" : folder);
        if (!dir.endsWith("/"))
            dir += "/";
        String suffix = ext == null || ext.isEmpty() ? "" : ext.startsWith(".") ? ext : "." + ext;
        synchronized (m_cms) {
            String name;
            do {
                name = dir + (prefix == null ? "" : prefix) + Store.newCuid().substring(1, 13).toLowerCase() + suffix;
            } while (files().containsKey(name));
            files().put(name, new byte[0]);
            uri.value = name;
        }
        return new Writer(uri.value, null, null);
    }

    public void copy(String src, String dest, boolean replace) throws oca_abuse {
        synchronized (m_cms) {
            String from = url(src), to = url(dest);
            if (files().containsKey(from)) {
                if (files().containsKey(to) && !replace)
                    throw Cms.abuse(Cms.ERR_FILE_EXISTS, "The file " + to + " exists.");
                files().put(to, files().get(from).clone());
            } else {
                List<String> names = under(from);
                if (names.isEmpty())
                    throw Cms.abuse(Cms.ERR_FILE_NOT_FOUND, "No file " + from);
                String base = from.endsWith("/") ? from : from + "/";
                String target = to.endsWith("/") ? to : to + "/";
                for (String n : names) {
                    String t = target + n.substring(base.length());
                    if (files().containsKey(t) && !replace)
                        throw Cms.abuse(Cms.ERR_FILE_EXISTS, "The file " + t + " exists.");
                    files().put(t, files().get(n).clone());
                }
            }
            m_cms.m_store.save();
        }
    }

    public FileSeqWriter checkout(String url, long size) {
        return new Writer(url(url), null, null);
    }

    public FileSeqWriter checkoutForAppend(String url, long size) throws oca_abuse {
        synchronized (m_cms) {
            return new Writer(url(url), content(url), null);
        }
    }

    public FileSeqReader get(String url) throws oca_abuse {
        synchronized (m_cms) {
            return new Reader(content(url));
        }
    }

    public void remove(String url) throws oca_abuse {
        synchronized (m_cms) {
            String u = url(url);
            List<String> names = under(u);
            if (files().remove(u) == null && names.isEmpty())
                throw Cms.abuse(Cms.ERR_FILE_NOT_FOUND, "No file " + u);
            for (String n : names)
                files().remove(n);
            m_cms.m_store.save();
        }
    }

    public void free() {
    }

    // ---- FileStoreEx2: the same with the caller's logon token checked

    public String getLogicalNameEx2(long flags, byte[] logonToken) throws oca_abuse {
        checkToken(logonToken);
        return getLogicalName();
    }

    public int countsEx2(long flags, byte[] logonToken) throws oca_abuse {
        checkToken(logonToken);
        return counts();
    }

    public Int64sWire bytesEx2(long flags, byte[] logonToken) throws oca_abuse {
        checkToken(logonToken);
        return bytes();
    }

    public FileProp[] listingEx2(long flags, byte[] logonToken, String filter) throws oca_abuse {
        checkToken(logonToken);
        return listing(filter);
    }

    public boolean existsEx2(long flags, byte[] logonToken, String url) throws oca_abuse {
        checkToken(logonToken);
        return exists(url);
    }

    public FileSeqWriter putEx2(long flags, byte[] logonToken, String path, long size, StringHolder uri) throws oca_abuse {
        checkToken(logonToken);
        return put(path, size, uri);
    }

    public FileSeqWriter putUniqueEx2(long flags, byte[] logonToken, String folder, String prefix, String ext, long size,
                                      StringHolder uri) throws oca_abuse {
        checkToken(logonToken);
        return putUnique(folder, prefix, ext, size, uri);
    }

    public void copyEx2(long flags, byte[] logonToken, String src, String dest, boolean replace) throws oca_abuse {
        checkToken(logonToken);
        copy(src, dest, replace);
    }

    public boolean isDirEx2(long flags, byte[] logonToken, String url) throws oca_abuse {
        checkToken(logonToken);
        return isDir(url);
    }

    public Int64sWire sizeEx2(long flags, byte[] logonToken, String url) throws oca_abuse {
        checkToken(logonToken);
        return size(url);
    }

    public String getRootPathEx2(long flags, byte[] logonToken) throws oca_abuse {
        checkToken(logonToken);
        return getRootPath();
    }

    public FileSeqWriter checkoutEx2(long flags, byte[] logonToken, String url, long size) throws oca_abuse {
        checkToken(logonToken);
        return checkout(url, size);
    }

    public FileSeqWriter checkoutForAppendEx2(long flags, byte[] logonToken, String url, long size) throws oca_abuse {
        checkToken(logonToken);
        return checkoutForAppend(url, size);
    }

    public FileSeqReader getEx2(long flags, byte[] logonToken, String url) throws oca_abuse {
        checkToken(logonToken);
        return get(url);
    }

    public String getLocalHostnameEx2(long flags, byte[] logonToken) throws oca_abuse {
        checkToken(logonToken);
        return getLocalHostname();
    }

    public void removeEx2(long flags, byte[] logonToken, String url) throws oca_abuse {
        checkToken(logonToken);
        remove(url);
    }

    // ---- FileStoreEx3

    /** With fallback, a file missing here is looked for on the other file servers of the CMS. */
    public FileSeqReader getEx3(long flags, byte[] logonToken, String url, boolean fallback) throws oca_abuse {
        checkToken(logonToken);
        synchronized (m_cms) {
            if (!fallback || files().containsKey(url(url)))
                return get(url);
            String path = url(url).substring(m_root.length());
            for (Map.Entry<String, byte[]> e : files().entrySet())
                if (e.getKey().startsWith("frs://") && e.getKey().substring(e.getKey().indexOf('/', 6) + 1).equals(path))
                    return new Reader(e.getValue());
            return get(url);
        }
    }

    public FileSeqWriter appendAndMove(long flags, byte[] logonToken, String oldUrl, long size, String newUrl) throws oca_abuse {
        checkToken(logonToken);
        synchronized (m_cms) {
            return new Writer(url(newUrl), content(oldUrl), url(oldUrl));
        }
    }

    // ---- transfers

    private final class Writer extends ObjectImpl implements FileSeqWriter {
        private final String m_url;
        private final String m_removeOnCommit;
        private final ByteArrayOutputStream m_data = new ByteArrayOutputStream();

        Writer(String url, byte[] start, String removeOnCommit) {
            m_url = url;
            m_removeOnCommit = removeOnCommit;
            if (start != null)
                m_data.writeBytes(start);
        }

        public String[] _ids() {
            return new String[] {"IDL:OCA/OCAftp/FileSeqWriter:1.0"};
        }

        public void write(byte[] chunk) throws oca_abuse {
            checkAlive();
            m_data.writeBytes(chunk);
        }

        public void commit() throws oca_abuse {
            checkAlive();
            synchronized (m_cms) {
                files().put(m_url, m_data.toByteArray());
                if (m_removeOnCommit != null && !m_removeOnCommit.equals(m_url))
                    files().remove(m_removeOnCommit);
                m_cms.m_store.save();
            }
            deactivate();
        }

        public void free() {
            deactivate();
        }
    }

    private static final class Reader extends ObjectImpl implements FileSeqReader {
        private final byte[] m_data;
        private int m_pos;
        private int m_chunk = Short.MAX_VALUE;

        Reader(byte[] data) {
            m_data = data;
        }

        public String[] _ids() {
            return new String[] {"IDL:OCA/OCAftp/FileSeqReader:1.0"};
        }

        public void setPartialMaxLength(short maxLength) {
            if (maxLength > 0)
                m_chunk = maxLength;
        }

        public boolean read(SeqOctetHolder chunk) {
            checkAlive();
            int end = Math.min(m_data.length, m_pos + m_chunk);
            chunk.value = Arrays.copyOfRange(m_data, m_pos, end);
            m_pos = end;
            return chunk.value.length > 0;
        }

        public void free() {
            deactivate();
        }
    }
}
