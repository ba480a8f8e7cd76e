package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.sdk.plugin.desktop.common.IDestinationProgIDs;
import com.dranetor.sdk.plugin.desktop.common.IDynamicRecipientVariableMappings;
import com.dranetor.sdk.plugin.desktop.common.IPublicationDocumentVariableMappings;
import com.dranetor.sdk.plugin.desktop.common.IScopeBatchScopes;
import com.dranetor.sdk.properties.IProperties;

/**
 * A publication setting kept as a nested bag of an object: destinations, variable mappings or the
 * scopes of a scope batch.
 */
class PublicationBag implements IScopeBatchScopes, IDestinationProgIDs, IDynamicRecipientVariableMappings,
    IPublicationDocumentVariableMappings
{
    final IProperties m_bag;

    PublicationBag(IProperties bag)
    {
        m_bag = bag;
    }
}
