/*
 * Presents a property bag of per-CUID derived-metric groups as a list; each indexed entry is
 * wrapped on demand in a DerivedMetrics, and getMap re-keys the whole list by CUID.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringapplication.internal;

import com.torvevia.sdk.monitoring.plugin.desktop.monitoringapplication.IDerivedMetrics;
import com.torvevia.sdk.monitoring.plugin.desktop.monitoringapplication.IDerivedMetricsList;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DerivedMetricsList extends AbstractSDKList implements IDerivedMetricsList
{
   public DerivedMetricsList(PropertyBag pb)
   {
      super(pb, PropertyIDs.SI_TOTAL, PropertyIDs.define("SI_CUID"), true,false);
   }

   protected Object createCollectionObject(int nIndex)
   {
      // The wrapper is built on the entry's own nested bag, so setDerivedMetrics on it rewrites
      // that entry inside this list.
      return new DerivedMetrics((PropertyBag)m_bag.get(nIndex));
   }
   
   public Map<String, IDerivedMetrics> getMap() {
       Map<String, IDerivedMetrics> map = new HashMap<String, IDerivedMetrics>();
       
       for (Iterator<IDerivedMetrics> iter = iterator(); iter.hasNext();) {
           IDerivedMetrics derivedMetrics = iter.next();
           // Keyed by CUID, so when two entries share a CUID the one iterated later replaces the
           // earlier.
           map.put(derivedMetrics.getCuid(), derivedMetrics);
       }
       
       return map;
   }

}
