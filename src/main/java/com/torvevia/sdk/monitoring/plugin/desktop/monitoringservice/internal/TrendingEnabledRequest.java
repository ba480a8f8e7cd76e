/*
 * Holds a managed entity status name and a trending flag, both as plain strings that are set and
 * returned without checks.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

public class TrendingEnabledRequest extends MonitoringRequest
{
   private static final long serialVersionUID = 2063305595100451996L;
   private String managedEntityStatusName;
   /**
    * The flag is text, not a Boolean, so any string, including null, passes through unchanged.
    */
   private String trendingEnabled;
   
   public String getManagedEntityStatusName()
   {
      return managedEntityStatusName;
   }
   public void setManagedEntityStatusName(String managedEntityStatusName)
   {
      this.managedEntityStatusName = managedEntityStatusName;
   }
   public String getTrendingEnabled()
   {
      return trendingEnabled;
   }
   public void setTrendingEnabled(String trendingEnabled)
   {
      this.trendingEnabled = trendingEnabled;
   }

}
