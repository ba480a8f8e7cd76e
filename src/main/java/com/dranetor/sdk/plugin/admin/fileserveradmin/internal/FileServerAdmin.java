package com.dranetor.sdk.plugin.admin.fileserveradmin.internal;

import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;

/**
 * The "admin" plugin of the file servers.
 */
class FileServerAdmin extends AbstractServerAdmin
{
}
