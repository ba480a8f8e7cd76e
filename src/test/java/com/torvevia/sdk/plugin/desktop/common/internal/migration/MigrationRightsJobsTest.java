/*
 * Tests the migration's unified rights view over two backings: a custom role's RoleRights held in
 * a PropertyBag, and an object's explicit principals wrapped by UpgradeHost. With the scope set
 * BOTH, one unified right stands for one underlying right per scope, and granting or revoking a
 * scope changes only that scope's entry. The tests change the view, then rebuild it from the same
 * bag or from the object read back, to show the changes went into the backing.
 */
package com.torvevia.sdk.plugin.desktop.common.internal.migration;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.occa.infostore.CmsLogon;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore.IUnifiedExplicitPrincipal;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore.IUnifiedRight;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore.IUnifiedRights;
import com.torvevia.sdk.plugin.desktop.customrole.internal.RoleRight;
import com.torvevia.sdk.plugin.desktop.customrole.internal.RoleRights;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The migration's one view of rights: over a custom role's rights and over an object's explicit principals. */
class MigrationRightsJobsTest extends CmsLogon
{
    /**
     * The scope set "this" plus "descendants", shared by the tests. A unified right added with it
     * has one underlying right per scope.
     */
    private static final Set<String> BOTH = new HashSet<String>(Arrays.asList("this", "descendants"));
    @BeforeAll
    static void logon() throws Exception
    {
        logon("migrights:6400");
    }

    @Test
    void roleRightsThroughTheUnifiedView() throws Exception
    {
        PropertyBag bag = new PropertyBag();
        // Seeds the role's bag with one right entry holding right ID 7 and a kind that no plug-in
        // provides, so the unified view must list it among the plug-in-not-found rights.
        PropertyBag gone = new PropertyArrayHelper<PropertyBag>(bag, PropertyIDs.SI_TOTAL).add(null, 134217728).getPropertyBag();
        gone.setProperty(PropertyIDs.SI_RIGHT_ID, 7);
        gone.setProperty(PropertyIDs.SI_RIGHT_KIND, "NoSuchKind");
        gone.setProperty(PropertyIDs.SI_RIGHT_GRANTED, true);
        RoleRights roleRights = new RoleRights(s_store.getPluginMgr(), bag);
        IUnifiedRights rights = MigrationUnifiedSecurityFactory.getUnifiedRightsInstance(roleRights);
        assertEquals(7, rights.getPluginNotFoundRights().get(0).getID());
        // Right 5 of kind "Webi" does not exist yet, so getRight returns null instead of creating
        // it.
        assertNull(rights.getRight(5, "Webi", false));

        // Adding the right for BOTH grants each scope. Revoking "this" then leaves only
        // "descendants" granted.
        IUnifiedRight right = rights.addRight(5, "Webi", false, BOTH);
        right.setGranted(Collections.singleton("this"), false);
        assertEquals(Collections.singleton("descendants"), right.getGrantedScopes());
        // adding it again finds the rights already there
        assertEquals(BOTH, rights.addRight(5, "Webi", false, BOTH).getScopes());
        assertEquals(BOTH, rights.getRight(5, "Webi", false).getScopes());
        // Removes the underlying "this"-scope right directly through the role, bypassing the
        // unified view.
        assertTrue(roleRights.remove(roleRights.getRoleRight(new RightDescriptor(5, "Webi", false, "this", "Any"))));
        // a right kept under the kind its progID names is found by that kind
        roleRights.getRoleRight(new RightDescriptor(5, "Webi", false, "descendants", "Any")).setApplicableKind("CrystalEnterprise.Webi");
        assertNotNull(roleRights.getRoleRight(new RightDescriptor(5, "Webi", false, "descendants", "Webi")));

        // the role's bag holds what is left
        RoleRights back = new RoleRights(s_store.getPluginMgr(), bag);
        // The count is 2: the seeded plug-in-not-found entry plus the "descendants" right. That is
        // 1 seeded, plus 2 added, minus 1 removed.
        assertEquals(2, bag.getInt(PropertyIDs.SI_TOTAL));
        assertNull(back.getRoleRight(new RightDescriptor(5, "Webi", false, "this", "Any")));
        // The "descendants" right is still granted, because only "this" was revoked earlier.
        assertTrue(back.getRoleRight(new RightDescriptor(5, "Webi", false, "descendants", "Webi")).getGranted());
        assertEquals(1, back.getPluginNotFoundRights().size());
    }

    @Test
    void anUnspecifiedRoleRightTakesSettingsAndHandsThemOn() throws Exception
    {
        // A right built directly from its values, then granted, writes its ID and granted flag
        // into an empty bag through assumeProperties.
        RoleRight right = new RoleRight(s_store.getPluginMgr(), 5, "Webi", false, "Any", "this", false, false);
        right.setGranted(true);
        PropertyBag bag = new PropertyBag();
        right.assumeProperties(bag);
        assertEquals(5, bag.getInt(PropertyIDs.SI_RIGHT_ID));
        assertTrue(bag.getBoolean(PropertyIDs.SI_RIGHT_GRANTED));
    }

    @Test
    void explicitPrincipalsThroughTheUpgradeHost() throws Exception
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        IInfoObject folder = objs.add("CrystalEnterprise.Folder");
        folder.setTitle("Rights");
        // Principal 1 is added first, so that iterating the wrapped principals below has an entry
        // to return.
        folder.getSecurityInfo2().getExplicitPrincipals().add(1);
        // The same store is passed as both source and destination, with version 1300.
        UpgradeHost host = new UpgradeHost(s_store, s_store, 1300, false);
        IUnifiedExplicitPrincipal principal = host.wrapExplicitPrincipals(1300, folder).iterator().next();
        // Adds right 3 for BOTH and revokes "this", before the folder is committed.
        principal.addRight(3, "", false, BOTH).setGranted(Collections.singleton("this"), false);
        s_store.commit(objs);

        // Reads the folder back and wraps it again with the same host, so the check relies only on
        // what the commit stored.
        IInfoObject back = (IInfoObject) s_store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID=" + folder.getID()).get(0);
        IUnifiedRight right = host.wrapExplicitPrincipals(1300, back).iterator().next().getRight(3, "", false);
        assertEquals(BOTH, right.getScopes());
        assertEquals(Collections.singleton("descendants"), right.getGrantedScopes());
    }
}
