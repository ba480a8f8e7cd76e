/*
 * Presents the prompts stored in a property bag as a list through AbstractSDKList.
 * createCollectionObject wraps the nested bag at index i as a FullClientPromptImpl, and add builds
 * a fresh prompt from a name and hands it to addNewObjectToCollection.
 */
package com.torvevia.sdk.plugin.desktop.fullclient.internal;

import com.torvevia.sdk.plugin.desktop.fullclient.IFullClientPrompt;
import com.torvevia.sdk.plugin.desktop.fullclient.IFullClientPrompts;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class FullClientPromptsImpl extends AbstractSDKList implements IFullClientPrompts {

    /**
     *Constructor for the FullClientPromptsImpl class
     */
    public FullClientPromptsImpl( PropertyBag bag ) {
        // Uses the same SI_TOTAL key that FullClientPromptImpl.getValues passes to
        // PropertyArrayHelper.
        super( bag, PropertyIDs.SI_TOTAL, null, false, false );
    }

    protected Object createCollectionObject( int i ) {
        // Each element must be an IProperties bag, otherwise this cast fails.
        IProperties promptsBag = (IProperties)m_bag.get( i );
        return new FullClientPromptImpl( promptsBag );
    }

    public IFullClientPrompt add( String promptName ) {
        FullClientPromptImpl prompt = new FullClientPromptImpl( promptName );
        // The new prompt carries its own bag holding the name and two empty containers.
        addNewObjectToCollection( prompt );
        return prompt;
    }
}
