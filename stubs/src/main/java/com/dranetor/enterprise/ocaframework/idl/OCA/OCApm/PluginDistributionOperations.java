// Stand-in for the vendor's IDL client types (operations of interface PluginDistribution); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCApm;

public interface PluginDistributionOperations {
    String[] getPluginDescriptors(int version) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
