/*
 * Exposes the entries of a zip file, with or without a password, as file entries that are turned
 * into files only when needed. A lookup by name wraps the archive entry in a LazyEntry. That entry
 * streams and reports its size straight from the archive until getFile is called. getFile then
 * reuses a copy already held in this source's FileStore under the entry's name, or extracts one
 * through a buffer shared by the whole source. The FileStore is created with the source, is asked
 * to dispose on exit, and is shared by every entry handed out. Archive IOExceptions are rethrown
 * as XSDException.InputOutputException.
 */
package com.torvevia.sdk.biar.internal.io;

import com.torvevia.sdk.biar.exception.XSDException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ZipArchiveSource extends ArchiveSourceAdapter implements IArchiveSource {
	private final static int BUFFER_SIZE = 0xFFFF;
	private final ZipArchive m_archive;
	private final FileStore m_fStore;
	/**
	 * Copy buffer of BUFFER_SIZE bytes, allocated once per source and reused by every extraction
	 * instead of allocating one per entry.
	 */
	private final byte[] m_buf;

	/**
	 * Converts the checked IOException from an entry size lookup into the SDK's exception type;
	 * LazyEntry uses it when no extracted copy exists yet.
	 */
	private static long getSize(ZipArchive.IEntry entry) throws XSDException {
		try {
			return entry.getSize();
		} catch (IOException ioe) {
			throw new XSDException.InputOutputException(ioe);
		}
	}

	private static InputStream getStream(ZipArchive.IEntry entry) throws XSDException {
		try {
			return entry.getStream();
		} catch (IOException ioe) {
			throw new XSDException.InputOutputException(ioe);
		}
	}

	/**
	 * Create a ZipArchiveSource based on the contents of a zip file. No password is used.
	 * 
	 * @param fileName
	 *            zip file to load
	 * @throws XSDException
	 */
	public ZipArchiveSource(String fileName) throws XSDException {
		this(fileName, null);
	}

	/**
	 * The archive is opened first, so if that fails no FileStore or buffer is created; the
	 * password may be null, as the one-argument constructor passes.
	 */
	public ZipArchiveSource(String fileName, String password) throws XSDException {
		try {
			m_archive = new ZipArchive(fileName, true, password);
		} catch (IOException ioe) {
			throw new XSDException.InputOutputException(ioe);
		}

		m_fStore = new FileStore();
		m_fStore.disposeOnExit();

		m_buf = new byte[BUFFER_SIZE];
	}
	
	public boolean isEncrypted() {
	    return m_archive.isEncrypted();
	}

	public void close() throws XSDException {
		try {
			m_archive.close();
		} catch (IOException ioe) {
			throw new XSDException.InputOutputException(ioe);
		}
	}

	/**
	 * Returns null when the archive has no entry of that name rather than throwing, and nothing is
	 * extracted here.
	 */
	public IFileEntry getFileEntry(String name) throws XSDException {
		try {
			ZipArchive.IEntry zipEntry = m_archive.getEntry(name);
			if(zipEntry == null)
				return null;
			else
				return new LazyEntry(zipEntry);
		} catch (IOException ioe) {
			throw new XSDException.InputOutputException(ioe);
		}
	}

	public FileStore getFileStore() {
		return m_fStore;
	}

	/**
	 * Unlike getFileEntry, a missing BusinessObjects.xml is an error; the IOException built for it
	 * is wrapped immediately, so the handler below does not see it.
	 */
	public IStreamingEntry getXMLEntry() throws XSDException {
	    try {
    		ZipArchive.IEntry zipEntry = m_archive.getEntry("BusinessObjects.xml");

    		if(zipEntry == null)
    		    throw new XSDException.InputOutputException(new IOException("Couldn't find entry 'BusinessObjects.xml'."));
    		else
    		    return new LazyEntry(zipEntry);
	    } catch (IOException ioe) {
	        throw new XSDException.InputOutputException(ioe);
	    }
	}

	public boolean isShallow() {
		return false;
	}

	/**
	 * Copies the entry's bytes into a new FileStore slot named after the entry and returns that
	 * slot. The nested finally blocks close the output before the input, and the loop ends when
	 * read returns -1 at end of stream.
	 */
	private FileStore.IEntry extract(ZipArchive.IEntry zipEntry) throws XSDException {
		try {
			InputStream in = zipEntry.getStream();
			try {
				FileStore.IEntry fsEntry = m_fStore.put(zipEntry.getName());
				OutputStream out = new FileOutputStream(fsEntry.getFile());
				try {
					int len;
					while((len = in.read(m_buf)) > 0) {
						out.write(m_buf, 0, len);
					}
				} finally {
					out.close();
				}
				return fsEntry;
			} finally {
				in.close();
			}
		} catch (IOException ioe) {
			throw new XSDException.InputOutputException(ioe);
		}
	}

	/**
	 * Defers extraction: m_fsEntry stays null until getFile runs, and m_size holds -1 to mean the
	 * size has not been computed yet.
	 */
	private class LazyEntry implements IFileEntry {

		private ZipArchive.IEntry m_zipEntry;
		private FileStore.IEntry m_fsEntry;
		private long m_size;

		public LazyEntry(ZipArchive.IEntry zipEntry) {
			m_zipEntry = zipEntry;
			m_size = -1;
		}

		/**
		 * First looks in the FileStore for a copy stored under the entry's name, such as one made
		 * by an earlier LazyEntry for the same name, and extracts only if none exists; later calls
		 * reuse the remembered entry.
		 */
		public File getFile() throws XSDException {
			if(null == m_fsEntry) {
				try {
					m_fsEntry = m_fStore.get(m_zipEntry.getName());
				}
				catch (IOException ioe) {
					throw new XSDException.InputOutputException(ioe);
				}
			}
			if(null == m_fsEntry) 
				m_fsEntry = extract(m_zipEntry);

			return m_fsEntry.getFile();
		}

		/**
		 * Reads the extracted file only after getFile has run on this LazyEntry; otherwise it
		 * streams from the archive without extracting.
		 */
		public InputStream getInputStream() throws XSDException {
			if(m_fsEntry != null)
				return new FileEntry(m_fsEntry.getFile()).getInputStream();
			else
				return getStream(m_zipEntry);
		}

		/**
		 * Computed once and cached, from whichever source exists at the first call, so an
		 * extraction that happens afterwards does not change the value returned.
		 */
		public long getSize() throws XSDException {
			if(m_size >= 0)
				return m_size;

			if(m_fsEntry != null)
				m_size = m_fsEntry.getFile().length();
			else
				m_size = ZipArchiveSource.getSize(m_zipEntry);

			return m_size;
		}
	}
}
