/*
 * Pioneer info object with no members of its own: all its behaviour comes from AbstractInfoObject,
 * and it only adds the IPioneer type.
 */
package com.torvevia.sdk.plugin.desktop.pioneer.internal;

import com.torvevia.sdk.plugin.desktop.pioneer.IPioneer;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;

public class Pioneer extends AbstractInfoObject implements IPioneer{


}
