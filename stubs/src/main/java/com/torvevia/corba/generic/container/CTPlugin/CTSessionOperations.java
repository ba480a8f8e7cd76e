// Stand-in for the operations interface of the CTSession IDL interface of the container plugin.
package com.torvevia.corba.generic.container.CTPlugin;

import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.torvevia.corba.generic.container.CTTypes.UTF8StringHolder;

/**
 * Stand-in for the operations interface of the CTSession IDL interface of the container plugin:
 * blob download and upload and document resources of a work session. Each operation returns a
 * technical return code and fills a holder with the METHODRETURN reply.
 */
public interface CTSessionOperations {

    int getBlob(byte[] session, byte[] docToken, byte[] blobId, BlobChunk chunk, BlobInfoHolder info,
            blob_typeHolder blob, UTF8StringHolder result);

    int getBlobChunk(byte[] session, byte[] docToken, int descriptor, BlobChunk chunk, blob_typeHolder blob,
            UTF8StringHolder result);

    int getBlobInfos(byte[] session, byte[] docToken, byte[] blobId, BlobInfoHolder info, UTF8StringHolder result);

    int closeBlob(byte[] session, byte[] docToken, int descriptor, UTF8StringHolder result);

    int uploadBlob(byte[] session, byte[] docToken, byte[] content, BlobProperty property, boolean last,
            IntHolder descriptor, UTF8StringHolder blobId, UTF8StringHolder result);

    int uploadBlobChunk(byte[] session, byte[] docToken, int descriptor, byte[] content, UploadState state,
            UTF8StringHolder result);

    int addResource(byte[] session, byte[] docToken, TokenMode mode, byte[] resourceId, byte[] blobId,
            byte[] resourceXml, UTF8StringHolder returnXml, UTF8StringHolder result);

    int getResourceList(byte[] session, byte[] docToken, UTF8StringHolder returnXml, UTF8StringHolder result);

    int updateResource(byte[] session, byte[] docToken, TokenMode mode, byte[] resourceId, byte[] blobId,
            byte[] resourceXml, UTF8StringHolder result);
}
