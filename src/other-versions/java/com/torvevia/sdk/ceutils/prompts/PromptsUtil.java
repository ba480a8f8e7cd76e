/*
 * Copies prompt definitions and values between a Prompts collection and the prompt lists of
 * processing-info objects. The two populate methods empty the destination list, then add one
 * destination prompt per source prompt, in source order, keyed by its name, and fill its values.
 * Only the Web Intelligence variant also copies data providers, while the full-client variant
 * falls back to previous values when none are current. copyWebiPromptValues works the other way,
 * entering each Web Intelligence prompt's values into the same-named Prompt.
 */
package com.torvevia.sdk.ceutils.prompts;

import com.torvevia.rebean.wi.DataProvider;
import com.torvevia.rebean.wi.InvalidParameterException;
import com.torvevia.rebean.wi.Prompt;
import com.torvevia.rebean.wi.Prompts;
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

import java.util.List;

public class PromptsUtil {
	private static final ILogger LOG = 
		TraceManager.getLogger("com.torvevia.sdk.ceutils.prompts.PromptsUtil");
	public static void populateWebiPrompts( Prompts srcPrompts, IWebiProcessingInfo dstWebi ) throws SDKException {
		if( srcPrompts==null ){
			throw new SDKException.InvalidArg();
		}

		List dstPrompts = null;
		// The cast requires dstWebi to also implement IInternalWebIntelligenceProcessingInfo,
		// otherwise a ClassCastException is thrown.
		dstPrompts = (( IInternalWebIntelligenceProcessingInfo )dstWebi ).getPrompts( true );
		
		// remove previous dstPrompts
		int dstPromptsCount = dstPrompts.size();
		if( dstPrompts!=null ){
			// The count is taken before the loop because each remove(0) shrinks the list; with 3
			// entries, three removals leave it empty.
			for( int i=0; i<dstPromptsCount; i++ ){
				dstPrompts.remove(0);
			}
		}

		// populate dstPrompts based upon srcPrompts
		int srcPromptsCount = srcPrompts.getCount();
		for( int i=0; i<srcPromptsCount; i++ ){
			Prompt srcPrompt = srcPrompts.getItem(i);
			String name = srcPrompt.getName();
			// The list returned by getPrompts must also be an IWebiPrompts so that add can create
			// the named prompt.
			IWebiPrompt dstPrompt = (( IWebiPrompts )dstPrompts ).add( name );
			
			List dstValues = dstPrompt.getValues();		
			// Clearing first means the destination ends up holding exactly the source's current
			// values, in array order.
			dstValues.clear();
			// for each src value, ensure it is added to dst prompt
			String[] srcValues = srcPrompt.getCurrentValues();
			for( int srcValuesIndex =0; srcValuesIndex<srcValues.length; srcValuesIndex++ ){
				dstValues.add( srcValues[srcValuesIndex] );
			}

			// Data providers are rebuilt from each source provider's ID and name pair, in array
			// order.
			List dstDataProviders = dstPrompt.getDataProviders();
			dstDataProviders.clear();
			DataProvider[] srcDataProviders = srcPrompt.getDataProviders();
			for( int srcDataProvidersIndex =0; srcDataProvidersIndex<srcDataProviders.length; srcDataProvidersIndex++ ){
				DataProvider srcDataProvider = srcDataProviders[srcDataProvidersIndex];
				String dpID = srcDataProvider.getID();
				String dpName = srcDataProvider.getName();
				(( IDataProviders )dstDataProviders).add( dpID, dpName );
			}
		}
	}
	
	public static void populateFullClientPrompts( Prompts srcPrompts, IFullClientProcessingInfo dstWebi ) throws SDKException {
		if( srcPrompts==null ){
			throw new SDKException.InvalidArg();
		}

		List dstPrompts = null;
		
		dstPrompts =  dstWebi.getPrompts();
		
		// remove previous dstPrompts
		int dstPromptsCount = dstPrompts.size();
		if( dstPrompts!=null ){
			for( int i=0; i<dstPromptsCount; i++ ){
				dstPrompts.remove(0);
			}
		}

		// populate dstPrompts based upon srcPrompts
		int srcPromptsCount = srcPrompts.getCount();
		System.out.println("###srcPromptsCount:" + srcPromptsCount);
		for( int i=0; i<srcPromptsCount; i++ ){
			Prompt srcPrompt = srcPrompts.getItem(i);
			
			String name = srcPrompt.getName();
			System.out.println("###prompt name:" + name);
			
			IFullClientPrompt dstPrompt = (( IFullClientPrompts )dstPrompts ).add( name );
			
			List dstValues = dstPrompt.getValues();		
			dstValues.clear();
			
			// for each src value, ensure it is added to dst prompt; fall back to previous values when none are current
			String[] srcValues = srcPrompt.getCurrentValues();
			// For example, if the current values are empty and the previous values are {"A","B"},
			// the destination receives "A" then "B".
			if ( srcValues.length == 0 )
			{
				srcValues = srcPrompt.getPreviousValues();
			}
			for( int srcValuesIndex =0; srcValuesIndex<srcValues.length; srcValuesIndex++ ){
				dstValues.add( srcValues[srcValuesIndex] );
			}
		}
	}

	public static void copyWebiPromptValues( IWebiProcessingInfo srcInfo,  Prompts destPrompts ) throws SDKException {
		if( srcInfo==null ){
			throw new SDKException.InvalidArg();
		}
		List srcPrompts = srcInfo.getPrompts();
		int count = srcPrompts.size();
		// Each Web Intelligence prompt is matched to a destination Prompt by name, so order does
		// not matter.
		for( int i=0 ;i<count; i++ ){
			IWebiPrompt srcPrompt = (IWebiPrompt)srcPrompts.get(i);	
			Prompt prompt  = null;
			try {
				prompt  = destPrompts.getItem( srcPrompt.getName() );						
				List values = srcPrompt.getValues();			 
				// The sized array yields a String[] of exactly values.size() elements, and any
				// non-String value raises ArrayStoreException.
				String[] arrayValues = (String[])values.toArray( new String[values.size()] );  
				prompt.enterValues( arrayValues );}
			catch( InvalidParameterException e ){
				LOG.info( "prompt missing",e );
			}
		}
	}
}
