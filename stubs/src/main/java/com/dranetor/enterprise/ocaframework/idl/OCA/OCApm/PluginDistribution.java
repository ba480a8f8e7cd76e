// Stand-in for the vendor's IDL client types (reference type of interface PluginDistribution); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCApm;

public interface PluginDistribution extends PluginDistributionOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
