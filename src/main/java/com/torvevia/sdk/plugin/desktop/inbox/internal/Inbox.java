package com.torvevia.sdk.plugin.desktop.inbox.internal;

import com.dranetor.sdk.occa.infostore.internal.AbstractContainer;
import com.torvevia.sdk.plugin.desktop.inbox.IInbox;

/**
 * A user's inbox: a container of the documents sent to the user.
 */
class Inbox extends AbstractContainer implements IInbox
{
}
