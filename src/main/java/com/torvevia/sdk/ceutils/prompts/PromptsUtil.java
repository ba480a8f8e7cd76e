package com.torvevia.sdk.ceutils.prompts;

import com.torvevia.rebean.wi.DataProvider;
import com.torvevia.rebean.wi.Prompt;
import com.torvevia.rebean.wi.Prompts;
import com.torvevia.rebean.wi.ValueFromLov;
import com.torvevia.sdk.plugin.desktop.fullclient.IFullClientProcessingInfo;
import com.torvevia.sdk.plugin.desktop.fullclient.IFullClientPrompt;
import com.torvevia.sdk.plugin.desktop.fullclient.IFullClientPrompts;
import com.torvevia.sdk.plugin.desktop.webi.IWebiProcessingInfo;
import com.torvevia.sdk.plugin.desktop.webi.IWebiPrompt;
import com.torvevia.sdk.plugin.desktop.webi.internal.IDataProviders;
import com.torvevia.sdk.plugin.desktop.webi.internal.IInternalWebIntelligenceProcessingInfo;
import com.torvevia.sdk.plugin.desktop.webi.internal.IWebiPrompts;
import com.dranetor.celib.trace.ILogger;
import com.dranetor.celib.trace.TraceManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;

import java.util.List;

/**
 * Class that implements util functions that are specific to prompts.
 * 
 */
public class PromptsUtil {
	private static final ILogger LOG = TraceManager.getLogger("com.torvevia.sdk.ceutils.prompts.PromptsUtil");

	/**
	 * Populates the prompts of the destination Webi processing info from the
	 * source prompts.
	 * 
	 * @param srcPrompts
	 *            source prompts.
	 * @param dstWebi
	 *            Webi.
	 * @throws SDKException
	 *             in the event of errors.
	 */
	public static void populateWebiPrompts(Prompts srcPrompts, IWebiProcessingInfo dstWebi) throws SDKException {
		if (srcPrompts == null) {
			throw new SDKException.InvalidArg();
		}
		List dstPrompts = null;
		dstPrompts = ((IInternalWebIntelligenceProcessingInfo) dstWebi).getPrompts(true);
		int dstPromptsCount = dstPrompts.size();
		// Clear the dstPromptsList by repeatedly removing the first element,
		// not removeAll, which will require a distinct list.
		if (dstPrompts != null) {
			// The count is read once before the loop, so each pass removes one original entry;
			// testing i against the live size would stop after removing half of them.
			for (int i = 0; i < dstPromptsCount; i++) {
				dstPrompts.remove(0);
			}
		}

		int srcPromptsCount = srcPrompts.getCount();
		for (int i = 0; i < srcPromptsCount; i++) {
			Prompt srcPrompt = srcPrompts.getItem(i);
			ValueFromLov[] srcValIdx = srcPrompt.getCurrentValuesFromLov();
			// Prompts with no current LOV values are not added, so after the clear above they are
			// absent from the destination.
			if (null != srcValIdx) {
				// Webi destination prompts are named by prompt ID, and copyWebiPromptValues looks
				// them up by ID using that stored name.
				String name = srcPrompt.getID();
				IWebiPrompt dstPrompt = ((IWebiPrompts) dstPrompts).add(name);
				List dstValues = dstPrompt.getValues();
				List dstIdxs = dstPrompt.getValueIndexes();
				// Both lists are emptied so they hold only the source entries, and stay parallel:
				// entry j of values and of indexes come from the same ValueFromLov.
				dstValues.clear();
				dstIdxs.clear();
				for (int srcValuesIndex = 0; srcValuesIndex < srcValIdx.length; srcValuesIndex++) {
					dstValues.add(srcValIdx[srcValuesIndex].getValue());
					dstIdxs.add(srcValIdx[srcValuesIndex].getRowIndex());
				}
				List dstDataProviders = dstPrompt.getDataProviders();
				// Emptied first so the destination lists exactly the source data providers.
				dstDataProviders.clear();
				DataProvider srcDataProviders[] = srcPrompt.getDataProviders();
				for (int srcDataProvidersIndex = 0; srcDataProvidersIndex < srcDataProviders.length; srcDataProvidersIndex++) {
					DataProvider srcDataProvider = srcDataProviders[srcDataProvidersIndex];
					String dpID = srcDataProvider.getID();
					String dpName = srcDataProvider.getName();
					((IDataProviders) dstDataProviders).add(dpID, dpName);
				}
			}
		}
	}

	/**
	 * Populates the prompts of the destination FullClient processing info from
	 * the source prompts.
	 * 
	 * @param srcPrompts
	 *            source prompts.
	 * @param dstWebi
	 *            Webi.
	 * @throws SDKException
	 *             in the event of errors.
	 */
	public static void populateFullClientPrompts(Prompts srcPrompts, IFullClientProcessingInfo dstWebi) throws SDKException {
		if (srcPrompts == null) {
			throw new SDKException.InvalidArg();
		}
		List dstPrompts = null;
		dstPrompts = dstWebi.getPrompts();
		int dstPromptsCount = dstPrompts.size();
		// Clear the dstPromptsList by repeatedly removing the first element,
		// not removeAll, which will require a distinct list.
		if (dstPrompts != null) {
			for (int i = 0; i < dstPromptsCount; i++) {
				dstPrompts.remove(0);
			}
		}

		int srcPromptsCount = srcPrompts.getCount();
		for (int i = 0; i < srcPromptsCount; i++) {
			Prompt srcPrompt = srcPrompts.getItem(i);
			ValueFromLov[] srcValIdx = srcPrompt.getCurrentValuesFromLov();
			if (null != srcValIdx) {
				// Unlike the Webi variant, FullClient prompts are keyed by prompt name, and only
				// values are copied, without row indexes.
				String name = srcPrompt.getName();
				IFullClientPrompt dstPrompt = ((IFullClientPrompts) dstPrompts).add(name);
				List dstValues = dstPrompt.getValues();
				dstValues.clear();
				for (int srcValuesIndex = 0; srcValuesIndex < srcValIdx.length; srcValuesIndex++) {
					dstValues.add(srcValIdx[srcValuesIndex].getValue());
				}
				List dstDataProviders = dstPrompt.getDataProviders();
				dstDataProviders.clear();
				DataProvider srcDataProviders[] = srcPrompt.getDataProviders();
				for (int srcDataProvidersIndex = 0; srcDataProvidersIndex < srcDataProviders.length; srcDataProvidersIndex++) {
					DataProvider srcDataProvider = srcDataProviders[srcDataProvidersIndex];
					String dpID = srcDataProvider.getID();
					String dpName = srcDataProvider.getName();
					((com.torvevia.sdk.plugin.desktop.fullclient.IDataProviders) dstDataProviders)
							.add(dpID, dpName);
				}
			}
		}
	}

	/**
	 * Populates the prompt objects with the values from the given
	 * IWebiProcessingInfo.
	 * 
	 * @param srcInfo
	 *            the source Webi PI.
	 * @param destPrompts
	 *            the destination prompts objects.
	 * @throws SDKException
	 *             in the event of errors.
	 */
	public static void copyWebiPromptValues(IWebiProcessingInfo srcInfo, Prompts destPrompts) throws SDKException {
		Prompt prompt;
		if (srcInfo == null) {
			throw new SDKException.InvalidArg();
		}
		List srcPrompts = srcInfo.getPrompts();
		int count = srcPrompts.size();
		for (int i = 0; i < count; i++) {
			IWebiPrompt srcPrompt = (IWebiPrompt) srcPrompts.get(i);
			prompt = null;
			// An IllegalArgumentException anywhere in this block abandons only the current prompt;
			// the remaining prompts are still processed.
			try {
				// The stored name is used as the ID, matching populateWebiPrompts, which stores
				// the prompt ID as the name.
				prompt = destPrompts.getItemByID(srcPrompt.getName());
				// Stays empty when indexes cannot be read, which switches the code below to values
				// only.
				String indexes[] = new String[0];
				try {
					List valueIndexes = srcPrompt.getValueIndexes();
					indexes = (String[]) valueIndexes.toArray(new String[valueIndexes.size()]);

				} catch (SDKRuntimeException e) {
					// no indexes available, continue with values only.
				}
				String arrayValues[] = srcPrompt.getValues().toArray(new String[srcPrompt.getValues().size()]);
				// How many values are valid from the user entered list of values.
				int lovLen = indexes.length > 0 ? indexes.length : arrayValues.length;
				// If the list of indexes have more elements than list of
				// values then it means
				// user might have entered a wrong number of indexes or values.
				// In that case only as many entries as there are values
				// are copied.
				if ((indexes.length > 0) && (indexes.length > arrayValues.length)) {
					// For example, 3 indexes and 2 values give 2 entries; with no indexes and 4
					// values, lovLen is 4, each with an empty row index.
					lovLen = arrayValues.length;
				}
				ValueFromLov[] valuesFromLov = new ValueFromLov[lovLen];
				for (int j = 0; j < lovLen; j++) {
					// if there are no indexes, just pass empty string.
					valuesFromLov[j] = new ValueFromLov(indexes.length > 0 ? indexes[j] : "", arrayValues[j]);
				}
				prompt.enterValues(valuesFromLov);
			} catch (IllegalArgumentException iae) {
				// ignore.
			}

		}

	}

}
