package com.torvevia.sdk.plugin.desktop.upgrademanager.internal;

import com.torvevia.sdk.plugin.desktop.upgrademanager.IUMPrompt;
import com.torvevia.sdk.plugin.desktop.upgrademanager.IUMPrompts;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.AbstractCollection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 *
 * A collection of prompts which needs to filled before importing an object
 *
 */
public class UMPrompts extends AbstractCollection<IUMPrompt> implements IUMPrompts
{

    // array of propertybags - each one representing a single prompt
    //
    // SI_NAME - name of prompt
    // SI_VALUE - value of the prompt
    //
    protected final List<PropertyBag> promptsBagHelper;

    UMPrompts(PropertyBag promptsBag)
    {
        if (null == promptsBag)
        {
            // With no prompts bag the collection is empty, and iterator removal has nothing to
            // remove.
            promptsBagHelper = Collections.emptyList();
        }
        else
        {
            // SI_TOTAL is passed as the count property of the prompt array.
            promptsBagHelper = new PropertyArrayHelper(promptsBag, PropertyIDs.SI_TOTAL);
        }
    }

    @Override
    public Iterator<IUMPrompt> iterator()
    {
        final Iterator<PropertyBag> baseIter = promptsBagHelper.iterator();
        return new Iterator<IUMPrompt>()
        {

            public boolean hasNext()
            {
                return baseIter.hasNext();
            }

            public IUMPrompt next()
            {
                // A fresh wrapper is made on each step. It writes straight into the stored bag, so
                // values set while iterating stay in the plugin's prompts.
                return new UMPrompt(baseIter.next());
            }

            public void remove()
            {
                // Removal goes to the backing list, so the entry is removed there as well.
                baseIter.remove();
            }
        };
    }

    /**
     * @return number of prompts
     */
    @Override
    public int size()
    {
        // The count comes from the backing list, so it matches what the iterator returns.
        return promptsBagHelper.size();
    }

    // prompt wrapper dealing with a single prompt.
    private static class UMPrompt implements IUMPrompt
    {
        protected final PropertyBag promptBag;

        private UMPrompt(PropertyBag promptBag)
        {
            this.promptBag = promptBag;
        }

        /**
         *
         * @return Name of the prompt
         */
        public String getName()
        {
            return promptBag.getString(CePropertyID.SI_NAME);
        }

        /**
         *
         * @return the current value of the prompt
         */
        public Object getValue()
        {
            // The value is always read through getString, whatever type was set.
            return promptBag.getString(PropertyIDs.SI_VALUE);
        }

        /**
         *
         * @param value
         *            Set the value for a prompt
         */
        public void setValue(final Object value)
        {
            // Only a String or null is accepted. Any other type throws ClassCastException here.
            promptBag.setProperty(PropertyIDs.SI_VALUE, (String) value);
        }

    }

}
