/*
 * Checks that the custom-role step of the document upgrade removes one right from a role and keeps
 * the others. The test builds a RoleRights over an empty PropertyBag and gives it three rights. It
 * wraps that RoleRights in a proxy role and runs updateIncludedRightsOnCustomRole on a new Webi
 * object. It then reads the result from the bag and from the same RoleRights.
 */
package com.torvevia.sdk.plugin.desktop.webi.internal;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.common.internal.migration.UpgradeHost;
import com.torvevia.sdk.plugin.desktop.customrole.ICustomRole;
import com.torvevia.sdk.plugin.desktop.customrole.internal.RoleRights;

import java.lang.reflect.Proxy;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/** The custom-role job of the document migration: rights a role includes that the new version drops. */
class WebiCustomRoleTest
{
    @Test
    void migrationRemovesTheObsoleteRightsOfACustomRole() throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "webirole:6400", "secEnterprise");
        IInfoStore store = (IInfoStore) session.getService("InfoStore");
        PropertyBag bag = new PropertyBag();
        // The bag is shared with RoleRights, so the rights count it holds after the upgrade can be
        // read back through SI_TOTAL below.
        RoleRights rights = new RoleRights(store.getPluginMgr(), bag);
        // Right 71 must be dropped, while 72 of the same kind and 3 with an empty kind must stay,
        // so three rights become two.
        rights.addRoleRight(new RightDescriptor(71, "Webi", false, "this", "Any"), true);
        rights.addRoleRight(new RightDescriptor(72, "Webi", false, "this", "Any"), true);
        rights.addRoleRight(new RightDescriptor(3, "", false, "this", "Any"), true);
        // The proxy answers getRoleRights with the shared rights and every other call with the
        // string "Role", so any call whose return type cannot hold a String ends in
        // ClassCastException.
        ICustomRole role = (ICustomRole) Proxy.newProxyInstance(ICustomRole.class.getClassLoader(),
                new Class[] {ICustomRole.class}, (p, m, a) -> m.getName().equals("getRoleRights") ? rights : "Role");
        Webi doc = (Webi) store.newInfoObjectCollection().add("CrystalEnterprise.Webi");
        // 1300 is the same version number passed to the update call below.
        UpgradeHost host = new UpgradeHost(store, store, 1300, false);

        doc.updateIncludedRightsOnCustomRole(host.newUpdateResultInstance(), 1300, host, Locale.ENGLISH, role);
        // Three rights added minus the one removed gives 2.
        assertEquals(2, bag.getInt(PropertyIDs.SI_TOTAL));
        // Lookups use a new descriptor with equal values, not the instance that was added.
        assertNull(rights.getRoleRight(new RightDescriptor(71, "Webi", false, "this", "Any")));
        assertNotNull(rights.getRoleRight(new RightDescriptor(72, "Webi", false, "this", "Any")));
        session.logoff();
    }
}
