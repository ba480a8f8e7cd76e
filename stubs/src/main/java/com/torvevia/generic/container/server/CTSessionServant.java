// Stand-in for the container plug-in's CTSession servant of one work session (blobs and resources).
package com.torvevia.generic.container.server;

import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.torvevia.corba.generic.container.CTPlugin.BlobChunk;
import com.torvevia.corba.generic.container.CTPlugin.BlobInfo;
import com.torvevia.corba.generic.container.CTPlugin.BlobInfoHolder;
import com.torvevia.corba.generic.container.CTPlugin.BlobProperty;
import com.torvevia.corba.generic.container.CTPlugin.CTSessionOperations;
import com.torvevia.corba.generic.container.CTPlugin.TokenMode;
import com.torvevia.corba.generic.container.CTPlugin.UploadState;
import com.torvevia.corba.generic.container.CTPlugin.blob_typeHolder;
import com.torvevia.corba.generic.container.CTTypes.UTF8StringHolder;
import com.torvevia.corba.generic.container.GenericContainer.LogEntryLevel;
import com.torvevia.corba.generic.container.GenericContainer.LogEntryScopeState;
import com.torvevia.corba.generic.container.GenericContainer.LogEntryType;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the in-memory generic container server stand-in: the CTSession servant of the
 * container plugin for one work session. It holds the session's blobs (uploaded whole or in
 * chunks, read through descriptors) and its resources, and answers each call with a technical
 * return code and the METHODRETURN reply of the plugin (errors, protocols, return data).
 */
final class CTSessionServant implements CTSessionOperations {

    private static final int ERR_UNKNOWN_BLOB = 10;
    private static final int ERR_UNKNOWN_DESCRIPTOR = 11;
    private static final int ERR_UNKNOWN_RESOURCE = 12;

    /** A blob: its mime type and bytes. */
    private static final class Blob {
        final String mimeType;
        final byte[] data;

        Blob(String aMimeType, byte[] someData) {
            mimeType = aMimeType;
            data = someData;
        }
    }

    /** An upload in progress: its blob id is given when it starts. */
    private static final class Upload {
        final String blobId;
        final String mimeType;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();

        Upload(String aBlobId, String aMimeType) {
            blobId = aBlobId;
            mimeType = aMimeType;
        }
    }

    private final ContainerServer _server;
    private final String _sessionId;
    private final Map<String, Blob> _blobs = new LinkedHashMap<String, Blob>();
    private final Map<Integer, String> _readers = new LinkedHashMap<Integer, String>();
    private final Map<Integer, Upload> _uploads = new LinkedHashMap<Integer, Upload>();
    private final Map<String, String[]> _resources = new LinkedHashMap<String, String[]>();

    CTSessionServant(ContainerServer server, String sessionId) {
        _server = server;
        _sessionId = sessionId;
    }

    private static String text(byte[] value) {
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    private static byte[] utf8(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A METHODRETURN reply with the given return data and no error. */
    private static byte[] reply(String returnData) {
        return utf8("<METHODRETURN><ERRORS></ERRORS><PROTOCOLS></PROTOCOLS><RETURNDATA>" + returnData
                + "</RETURNDATA></METHODRETURN>");
    }

    /** A METHODRETURN reply carrying one user error. */
    private static byte[] error(int code, String message) {
        return utf8("<METHODRETURN><ERRORS><ERROR ERRORTYPE=\"USER\" ERRORCODE=\"" + code
                + "\" COMPONENT=\"CTSession\" MESSAGE=\"" + escape(message)
                + "\"/></ERRORS><PROTOCOLS></PROTOCOLS><RETURNDATA></RETURNDATA></METHODRETURN>");
    }

    private static byte[] chunk(byte[] data, BlobChunk chunk) {
        int start = Math.min(Math.max(chunk.start, 0), data.length);
        return Arrays.copyOfRange(data, start, Math.min(data.length, start + Math.max(chunk.size, 0)));
    }

    private BlobInfo info(String blobId, Blob blob, int descriptor) {
        BlobInfo info = new BlobInfo();
        info.mimeType = utf8(blob.mimeType);
        info.blobSize = blob.data.length;
        info.blobdescriptor = descriptor;
        info.blobPath = utf8(_sessionId + "/" + blobId);
        return info;
    }

    private void log(String text) {
        _server.log(LogEntryType.LT_MESSAGE, LogEntryLevel.LL_SMALL, LogEntryScopeState.SS_NONE, "session "
                + _sessionId + ": " + text);
    }

    public synchronized int getBlobInfos(byte[] session, byte[] docToken, byte[] blobId, BlobInfoHolder info,
            UTF8StringHolder result) {
        Blob blob = _blobs.get(text(blobId));
        if (blob == null) {
            result.value = error(ERR_UNKNOWN_BLOB, "unknown blob " + text(blobId));
            return 0;
        }
        info.value = info(text(blobId), blob, 0);
        result.value = reply("");
        return 0;
    }

    public synchronized int getBlob(byte[] session, byte[] docToken, byte[] blobId, BlobChunk chunk,
            BlobInfoHolder info, blob_typeHolder blob, UTF8StringHolder result) {
        Blob found = _blobs.get(text(blobId));
        if (found == null) {
            result.value = error(ERR_UNKNOWN_BLOB, "unknown blob " + text(blobId));
            return 0;
        }
        int descriptor = 0;
        if (!chunk.close) {
            descriptor = _server.nextId();
            _readers.put(Integer.valueOf(descriptor), text(blobId));
        }
        info.value = info(text(blobId), found, descriptor);
        blob.value = chunk(found.data, chunk);
        result.value = reply("");
        return 0;
    }

    public synchronized int getBlobChunk(byte[] session, byte[] docToken, int descriptor, BlobChunk chunk,
            blob_typeHolder blob, UTF8StringHolder result) {
        String blobId = _readers.get(Integer.valueOf(descriptor));
        if (blobId == null || !_blobs.containsKey(blobId)) {
            result.value = error(ERR_UNKNOWN_DESCRIPTOR, "no blob open under descriptor " + descriptor);
            return 0;
        }
        blob.value = chunk(_blobs.get(blobId).data, chunk);
        if (chunk.close) {
            _readers.remove(Integer.valueOf(descriptor));
        }
        result.value = reply("");
        return 0;
    }

    public synchronized int closeBlob(byte[] session, byte[] docToken, int descriptor, UTF8StringHolder result) {
        if (_readers.remove(Integer.valueOf(descriptor)) == null) {
            result.value = error(ERR_UNKNOWN_DESCRIPTOR, "no blob open under descriptor " + descriptor);
            return 0;
        }
        result.value = reply("");
        return 0;
    }

    /** Stores a finished upload under its blob id. */
    private void store(Upload upload) {
        _blobs.put(upload.blobId, new Blob(upload.mimeType, upload.data.toByteArray()));
        log("blob " + upload.blobId + " of " + upload.data.size() + " bytes stored");
    }

    public synchronized int uploadBlob(byte[] session, byte[] docToken, byte[] content, BlobProperty property,
            boolean last, IntHolder descriptor, UTF8StringHolder blobId, UTF8StringHolder result) {
        Upload upload = new Upload("blob" + _server.nextId(), text(property.mimeType));
        upload.data.write(content, 0, content.length);
        blobId.value = utf8(upload.blobId);
        if (last) {
            descriptor.value = -1;
            store(upload);
        } else {
            descriptor.value = _server.nextId();
            _uploads.put(Integer.valueOf(descriptor.value), upload);
        }
        result.value = reply("");
        return 0;
    }

    public synchronized int uploadBlobChunk(byte[] session, byte[] docToken, int descriptor, byte[] content,
            UploadState state, UTF8StringHolder result) {
        Upload upload = _uploads.get(Integer.valueOf(descriptor));
        if (upload == null) {
            result.value = error(ERR_UNKNOWN_DESCRIPTOR, "no upload under descriptor " + descriptor);
            return 0;
        }
        if (state == UploadState.US_CANCEL) {
            _uploads.remove(Integer.valueOf(descriptor));
        } else {
            upload.data.write(content, 0, content.length);
            if (state == UploadState.US_END) {
                _uploads.remove(Integer.valueOf(descriptor));
                store(upload);
            }
        }
        result.value = reply("");
        return 0;
    }

    public synchronized int addResource(byte[] session, byte[] docToken, TokenMode mode, byte[] resourceId,
            byte[] blobId, byte[] resourceXml, UTF8StringHolder returnXml, UTF8StringHolder result) {
        if (!_blobs.containsKey(text(blobId))) {
            result.value = error(ERR_UNKNOWN_BLOB, "unknown blob " + text(blobId));
            return 0;
        }
        String id = text(resourceId).length() == 0 ? "res" + _server.nextId() : text(resourceId);
        _resources.put(id, new String[] { text(blobId), text(resourceXml) });
        log("resource " + id + " added (" + mode + ")");
        returnXml.value = utf8(id);
        result.value = reply("");
        return 0;
    }

    public synchronized int getResourceList(byte[] session, byte[] docToken, UTF8StringHolder returnXml,
            UTF8StringHolder result) {
        StringBuilder list = new StringBuilder("<RESOURCES>");
        for (Map.Entry<String, String[]> resource : _resources.entrySet()) {
            list.append("<RESOURCEITEM ID=\"").append(escape(resource.getKey())).append("\" BLOBID=\"")
                    .append(escape(resource.getValue()[0])).append("\">").append(resource.getValue()[1])
                    .append("</RESOURCEITEM>");
        }
        returnXml.value = utf8(list.append("</RESOURCES>").toString());
        result.value = reply("");
        return 0;
    }

    public synchronized int updateResource(byte[] session, byte[] docToken, TokenMode mode, byte[] resourceId,
            byte[] blobId, byte[] resourceXml, UTF8StringHolder result) {
        String[] resource = _resources.get(text(resourceId));
        if (resource == null) {
            result.value = error(ERR_UNKNOWN_RESOURCE, "unknown resource " + text(resourceId));
            return 0;
        }
        if (text(blobId).length() != 0) {
            if (!_blobs.containsKey(text(blobId))) {
                result.value = error(ERR_UNKNOWN_BLOB, "unknown blob " + text(blobId));
                return 0;
            }
            resource[0] = text(blobId);
        }
        if (text(resourceXml).length() != 0) {
            resource[1] = text(resourceXml);
        }
        log("resource " + text(resourceId) + " updated (" + mode + ")");
        result.value = reply("");
        return 0;
    }
}
