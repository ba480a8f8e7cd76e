package com.dranetor.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.webi.IWebiPrompt;
import com.torvevia.sdk.plugin.desktop.webi.internal.IWebiPrompts;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Elements are stored in the bag, with the count under SI_TOTAL.
 */
class WebiPrompts extends AbstractSDKList<IWebiPrompt> implements IWebiPrompts
{
   WebiPrompts(PropertyBag bag)
   {
      super(bag, PropertyIDs.SI_TOTAL, null, false, false);
   }

   protected WebiPrompt createCollectionObject(int index)
   {
      // Each element is itself a property bag, and the prompt wraps it directly, so edits land in
      // this collection's bag.
      IProperties promptsBag = (IProperties)m_bag.get(index);
      return new WebiPrompt(promptsBag);
   }

   public IWebiPrompt add(String promptName)
   {
      WebiPrompt prompt = new WebiPrompt(promptName);
      addNewObjectToCollection(prompt);
      return prompt;
   }

}
