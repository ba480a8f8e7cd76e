package com.torvevia.sdk.biar.internal.io;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.io.File;
import java.io.IOException;
import java.rmi.server.UID;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Temporary store that maps names to files under a per-instance directory, spread over a hashed
 * directory tree.
 */
public class FileStore {

  interface IEntry {
    File getFile();
    String getName();
  }

  private class Entry implements IEntry {

    private final String m_name;
    private final File m_file;

    public Entry(String name, File file) {
      m_name = name;
      m_file = file;
    }

    public void delete() {
      m_file.delete();
    }

    @Override
    public File getFile() {
      return m_file;
    }

    @Override
    public String getName() {
      return m_name;
    }

  }

  private static final ILogger LOG = LoggerManager.getLogger(FileStore.class);

  /**
   * With the defaults there are 3 levels of up to 100 subdirectories each. The width must be
   * positive, or getPathToFile divides by zero.
   */
  private static final int s_depth = Integer.getInteger("bobj.biar.fileStore.depth", 3);
  private static final int s_width = Integer.getInteger("bobj.biar.fileStore.width", 100);
  private static final String s_tempDir;
  private static final Set<String> s_toBeDisposed;

  static {
    String tempDir = System.getProperty("bobj.biar.tmpdir");
    if (tempDir == null) tempDir = System.getProperty("java.io.tmpdir");
    if (!tempDir.endsWith(File.separator)) tempDir += File.separator;
    s_tempDir = tempDir;
    // All instances and the shutdown hook share this set, so it is synchronized.
    s_toBeDisposed = Collections.synchronizedSet(new HashSet<String>());
    Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {

      @Override
      public void run() {
        for (Iterator<String> itr = s_toBeDisposed.iterator(); itr.hasNext();) {
          recursiveDelete(new File(itr.next()));
          itr.remove();
        }
      }
    }));
  }

  private static void recursiveDelete(File file) {
    // Skipping missing paths lets dispose run on a store that never had a file written.
    if (!file.exists()) return;
    if (file.isDirectory()) {
      File[] children = file.listFiles();
      for (int i = 0; i < children.length; i++) {
        recursiveDelete(children[i]);
      }
    }
    LOG.assertTrue(file.delete(), "Unable to delete temporary file " + file.getAbsolutePath() + ".");
  }

  private final String m_baseDir;
  private volatile boolean m_disposed;

  public FileStore() {
    m_disposed = false;
    // A UID per instance keeps stores in the same temp directory apart. The trailing separator
    // lets subpaths be appended directly.
    m_baseDir = s_tempDir + "BIAR.FileStore_" + (new UID()).toString().replace(':', '-')
        + File.separatorChar;
  }

  public void dispose() {
    // Only the first call deletes the directory. It also unregisters the directory so the exit
    // hook skips it.
    if (!m_disposed) {
      recursiveDelete(new File(m_baseDir));
      s_toBeDisposed.remove(m_baseDir);
    }
    m_disposed = true;
  }

  public void disposeOnExit() {
    if (!m_disposed) {
      // Ignored after dispose, because the directory is already gone.
      s_toBeDisposed.add(m_baseDir);
    }
  }

  public IEntry get(String name) throws IOException {
    return getEntry(name);
  }

  public IEntry put(String name) throws IOException {
    // Throws if a file for this name already exists; put never overwrites.
    return new Entry(name, addToStore(name));
  }

  public boolean remove(String name) throws IOException {
    Entry entry = getEntry(name);
    if (entry == null) return false;
    // The result of the deletion is ignored; true only means the entry existed.
    entry.delete();
    return true;
  }

  /**
   * See 'put.'
   */
  private File addToStore(String name) throws IOException {
    String path = getPathToFile(name);
    // The mkdirs result is ignored; a failure shows up when createNewFile throws or returns false.
    new File(path).mkdirs();
    File file = new File(path + encodeName(name));
    if (!file.createNewFile()) throw new IOException("Unable to create file: " + file.getPath());
    return file;
  }

  /**
   * See 'get.'
   */
  private Entry getEntry(String name) throws IOException {
    File file = new File(getPathToFile(name) + encodeName(name));
    if (!file.exists()) return null;
    return new Entry(name, file);
  }

  /**
   * Produce a deterministic path to a file associated with 'name,' based on the
   * hash code of 'name.' The depth and width of the hierarchy given by the path
   * depends on {@link #s_depth} and {@link #s_width}. For example, for the
   * following settings:
   * 
   * FileStore.s_depth = 3 FileStore.s_width = 100
   * 
   * and m_baseDir set to T, the path generated for the name "foo" (which
   * blindly, for the sake of argument, hashcode()'s to -12345678) would look
   * like:
   * 
   * T + "78/56/34/"
   */
  private String getPathToFile(String name) {
    StringBuffer sb = new StringBuffer(m_baseDir);
    // Example: hash 12345678 with width 100 and depth 3 gives base + "78/56/34/". Higher digits
    // are dropped, so different names can share a directory.
    int dividend = Math.abs(name.hashCode());
    for (int i = 0; i < s_depth; i++) {
      int quotient = dividend / s_width;
      int remainder = dividend % s_width;
      dividend = quotient;
      sb.append(remainder).append(File.separatorChar);
    }
    return sb.toString();
  }

  /**
   * Try to avoid file system errors by recasting a potentially invalid
   * character sequence as a sequence that is a bit more innocuous. Also avoids
   * case-sensitivity problems with name of the file.
   */
  private String encodeName(String name) throws IOException {
    StringBuffer sb = new StringBuffer();
    byte[] bytes = name.getBytes("UTF-8");
    for (int i = 0; i < bytes.length; i++) {
      // Each UTF-8 byte becomes hex digits, so "AB" becomes "4142" and the file name holds only
      // 0-9 and a-f.
      sb.append(Integer.toHexString((bytes[i] & 0xff) | 0x100).substring(1));
    }
    return sb.toString();
  }
}
