/*
 * Combines the monitoring operations with the base Extension interface and the IDLEntity marker
 * into one object type.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.Extension;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

public interface MonitoringExtension
						extends MonitoringExtensionOperations,
								Extension,
								IDLEntity {
}
