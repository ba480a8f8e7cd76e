package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * French bundle, found by ResourceBundle through the _fr suffix on the base name. Keys missing
 * here fall back to the parent bundle, so every key must match the base bundle's key exactly.
 */
public class VisuGeneratedMessages_fr extends ListResourceBundle
{
    /**
     * ListResourceBundle reads this array once, on the first lookup, and caches the pairs in a
     * map, so later changes to the array are not seen.
     */
    public Object[][] getContents()
    {
        return contents;
    }
    
    static final Object[][] contents = 
    {
    	/**
		  The size of the bubble
		*/
		{ "VPC_MSG_BUBBLE_SIZE", "Taille de la bulle :" },
		
		/**
		  The width of the bubble
		*/
		{ "VPC_MSG_BUBBLE_WIDTH", "Largeur de la bulle :" },
		
		/**
		  The height of the bubble
		*/
		{ "VPC_MSG_BUBBLE_HEIGHT", "Hauteur de la bulle :" },
		
		/**
		  The dimension of the distribution
		*/
		{ "VPC_MSG_DISTRIB_DIM", "Dimension de la distribution :" },
		
		/**
		  The size of the Rectangle
		*/
		{ "VPC_MSG_RECTANGLE_SIZE", "Taille :" },
		
		/**
		  The size of the text
		*/
		{ "VPC_MSG_TEXT_SIZE", "Taille de texte :" },
		
		/**
		  The depth of the pie
		*/
		{ "VPC_MSG_PIE_DEPTH", "Profondeur du diagramme :" },
		
		/**
		  Message that allows users to show other values
		*/
		{ "VPC_MSG_SHOW_OTHER", "Autres valeurs" },
		
	    /**
		  The 'show ...' message
		*/
		{ "VPC_MSG_SHOW", "Afficher\u00a0:" },
		
		/**
		  The 'all ...' message
		*/
		{ "VPC_MSG_ALL", "Tout" },
		
		/**
		  A short word for 'maximum' or 'highest'
		*/
		{ "VPC_MSG_MAX", "Max." },
		
		/**
		  The 'swap' message
		*/
		{ "VPC_MSG_SWAP", "Permuter" },
		
		/**
		  The 'show as section' message
		*/
		{ "VPC_MSG_SHOW_AS_SECTION", "Afficher sous forme de section" },
		
		/**
		  The 'show as details' message
		*/
		{ "VPC_MSG_SHOW_AS_DETAILS", "Afficher sous forme de d\u00e9tails" },
		
		/**
		  The 'ranked globally' message
		*/
		{ "VPC_MSG_RANKED_GLOBALLY", "Tri\u00e9(e)(s) globalement" },
	    
	    /**
		  The 'custom ...' message
		*/
		{ "VPC_MSG_CUSTOM", "Personnaliser..." },
		
		/**
		  The 'all measures' message
		*/
		{ "VPC_MSG_ALL_MEASURES", "Tous les indicateurs"},
		
		/**
		  Ascending order
		*/
		{ "VPC_MSG_A_TO_Z", "A \u00e0 Z" },
		
		/**
		  Descending order
		*/
		{ "VPC_MSG_Z_TO_A", "Z \u00e0 A" },
		
		/**
		  Ascending order
		*/
		{ "VPC_MSG_SMALLEST_TO_GREATEST", "Du plus petit au plus grand" },
		
		/**
		  Descending order
		*/
		{ "VPC_MSG_GREATEST_TO_SMALLEST", "Du plus grand au plus petit" },
		
		/**
		  Error message when the weight of a parent node is not equal to the sum of its children's weights
		*/
		{ "VPC_MSG_PARENT_WEIGHT_ERROR", "Pond\u00e9ration du n\u0153ud parent n''est pas \u00e9gal \u00e0 la somme de la pond\u00e9ration des enfants." },
		
		/**
		  Error message when the weight of a parent node is greater than the sum of its children's weights
 		*/ 
		{ "VPC_MSG_MISSING_WEIGHT", "Pond\u00e9ration du n\u0153ud parent sup\u00e9rieur \u00e0 la somme de la pond\u00e9ration des enfants." },
		
		/**
		  Message when no space is available to display text
		*/
		{ "VPC_MSG_TEXT_NO_DISPLAYED", "Espace non suffisant pour afficher le texte." },

		/**
		  Message when negative values are found
		*/
		{ "VPC_MSG_NEGATIVE_VALUE", "Ce diagramme g\u00e8re uniquement les valeurs positives. Si les donn\u00e9es sont n\u00e9gatives, leur valeur absolue est utilis\u00e9e." },

		/**
		  Message when negative values are found on a logarithmic axis
		*/
		{ "VPC_MSG_LOG_NEGATIVE_VALUE", "L''axe logarithmique g\u00e8re uniquement les valeurs strictement positives." },

		/**
		  Message shown to user when log scaling is selected but negative values or 0 are found
		*/
		{ "VPC_MSG_TEXT_LOG_NEGATIVE_VALUE", "La mise \u00e0 l''\u00e9chelle logarithmique g\u00e8re uniquement les valeurs strictement positives." },
		
		/**
		  Text displayed when the user tries to activate staggered labels on the vertical category axis of a chart. 
		*/
		{ "VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS", "Il n''est pas possible d''empiler des \u00e9tiquettes sur les axes des abscisses verticaux." },
		
		/**
		  Text displayed when the user tries to activate staggered labels on stacked or hierarchical dimensions. 
		*/
		{ "VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS", "Il n''est pas possible d''empiler des \u00e9tiquettes sur des dimensions empil\u00e9es ou hi\u00e9rarchiques." },
		
		/**
		  Text displayed when the user tries to activate staggered labels on the vertical value axis of a chart. 
		*/
		{ "VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS", "Il n''est pas possible d''empiler des \u00e9tiquettes sur les axes des ordonn\u00e9es verticaux." },
		
		/**
		  Text displayed when there is not enough space left on the chart after trying to display the category axis. 
		*/
		{ "VPC_MSG_CATEGORY_AXIS_REMOVED", "L''axe des abscisses a \u00e9t\u00e9 supprim\u00e9 lors de la pr\u00e9sentation du diagramme car la taille de ce dernier est trop petite." },
		
		/**
		  Text displayed when there is not enough space left on the chart after trying to display the value axis. 
		*/
		{ "VPC_MSG_VALUE_AXIS_REMOVED", "L''axe des ordonn\u00e9es a \u00e9t\u00e9 supprim\u00e9 lors de la pr\u00e9sentation du diagramme car la taille de ce dernier est trop petite." },
		
		/**
		  The 'total' message for the waterfall chart
		*/
    { "ids_totalWaterfall", "Total" } };
}
