// Stand-in for the vendor's IDL client types (narrowing to interface PluginDistribution); in-process, no marshalling.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCApm;

public final class PluginDistributionHelper {
    private PluginDistributionHelper() {
    }

    /** The reference itself when its servant implements PluginDistribution; BAD_PARAM otherwise. */
    public static PluginDistribution narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof PluginDistribution)
            return (PluginDistribution) obj;
        throw new com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM("not a PluginDistribution: " + obj.getClass().getName());
    }
}
