/*
 * Adapts three kinds of base security data (explicit principals, object principals and role
 * rights) to the unified principal and rights interfaces used by migration. Explicit principals
 * and role rights share UnifiedSecurityInfo2Rights. It turns one (id, kind, owner) right into one
 * base right per scope and wraps them as a single IUnifiedRight. Object-principal rights have no
 * scope, so they are shown under one fixed scope, and the owner flag is folded into the numeric
 * id. The wrappers are live views: reads go to the base objects on each call, and grant changes
 * and add/remove calls write straight through to them.
 */
package com.torvevia.sdk.plugin.desktop.common.internal.migration;

import com.torvevia.sdk.plugin.desktop.common.IMigrationStore.IUnifiedExplicitPrincipal;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore.IUnifiedExplicitPrincipals;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore.IUnifiedPluginNotFoundRight;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore.IUnifiedRight;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore.IUnifiedRights;
import com.torvevia.sdk.plugin.desktop.customrole.IRoleRight;
import com.torvevia.sdk.plugin.desktop.customrole.IRoleRights;
import com.torvevia.sdk.plugin.desktop.customrole.internal.RoleRights;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipal;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipals;
import com.dranetor.sdk.occa.infostore.IExplicitRight;
import com.dranetor.sdk.occa.infostore.IExplicitRights;
import com.dranetor.sdk.occa.infostore.IInternalExplicitRights;
import com.dranetor.sdk.occa.infostore.IInternalSecurityRights;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IObjectPrincipals;
import com.dranetor.sdk.occa.infostore.ISecurityRight;
import com.dranetor.sdk.occa.infostore.ISecurityRights;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.infostore.internal.IPluginNotFoundRight;
import com.dranetor.sdk.occa.security.internal.SecurityIDs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * MigrationUnifiedSecurityFactory
 * 
 * Internal class to create IMigrationStore.IUnifiedExplicitPrincipals and
 * IMigrationStore.IUnifiedRights instances from their underlying base instances from various plugins.
 * 
 */
class MigrationUnifiedSecurityFactory {

    /**
     * UnifiedSecurityInfo2Rights
     * 
     * Abstract class to create a IMigrationStore.IUnifiedRights objects from a
     * ISecurityInfo2 container class,
     * 
     * @param <R> the type of rights used by the container class
     */
    protected static abstract class UnifiedSecurityInfo2Rights<R> implements IUnifiedRights {

        /**
         * The scopes getRight probes, in this order. A base right stored under any other scope is
         * never returned by getRight.
         */
        protected static final String[] allSecurityInfo2Scopes = {
            "this",
            "descendants"
        };

        /**
         * Hooks each subclass maps onto its own base right type. The public addRight, getRight and
         * removeRight below turn one (id, kind, owner) request into one hook call per scope.
         */
        protected abstract String getScope(final R right);

        protected abstract boolean isGranted(final R right);

        protected abstract void setGranted(final R right, final boolean granted);

        protected abstract R getRight(final RightDescriptor rightDesc) throws SDKException;

        protected abstract R addRight(final RightDescriptor rightDesc) throws SDKException;

        protected abstract void removeRight(final RightDescriptor rightDesc) throws SDKException;

        /**
         * Groups the per-scope base rights of one logical right into a single unified right. Every
         * method reads or writes the wrapped rights at call time, so later base changes show
         * through.
         */
        private IUnifiedRight wrapRight(final Collection<R> rightsToWrap) {
            return new IUnifiedRight() {

                // Keeps only the scopes whose right is granted. For example, with "this" granted
                // and "descendants" not, the result is {"this"}. Duplicate scopes collapse in the
                // set.
                public Set<String> getGrantedScopes() {
                    final Set<String> result = new HashSet<String>(rightsToWrap.size());
                    for (R curRight : rightsToWrap) {
                        if (isGranted(curRight)) {
                            result.add(getScope(curRight));
                        }
                    }
                    return result;
                }

                public Set<String> getScopes() {
                    final Set<String> result = new HashSet<String>(rightsToWrap.size());
                    for (R curRight : rightsToWrap) {
                        result.add(getScope(curRight));
                    }
                    return result;
                }

                // Changes only the wrapped rights whose scope is in the given set. Scopes with no
                // wrapped right are ignored, and rights outside the set keep their grant.
                public void setGranted(final Set<String> scopes, final boolean isGranted) {
                    for (R curRight : rightsToWrap) {
                        if (scopes.contains(getScope(curRight))) {
                            // The outer-class qualifier is needed because this anonymous class
                            // declares its own setGranted, which hides the outer method by name.
                            UnifiedSecurityInfo2Rights.this.setGranted(curRight, isGranted);
                        }
                    }
                }
            };
        }

        /**
         * Builds the descriptor for one scope. Every descriptor made here passes the same fixed
         * final argument.
         */
        protected RightDescriptor newRightDescriptorInstance(final int baseId, final String kind, final boolean isOwner, final String scope) {
            return new RightDescriptor(baseId, kind, isOwner, scope, "Any");
        }

        /**
         * Adds one base right per requested scope and wraps them together. An empty scope set adds
         * nothing and yields a wrapper with no scopes. If an add throws, rights already added for
         * earlier scopes stay in place.
         */
        public IUnifiedRight addRight(final int baseId, final String kind, final boolean isOwner, final Set<String> scopes) throws SDKException {
            final List<R> rightsToWrap = new ArrayList<R>(scopes.size());
            for (String curScope : scopes) {
                rightsToWrap.add(addRight(newRightDescriptorInstance(baseId, kind, isOwner, curScope)));
            }
            return wrapRight(rightsToWrap);
        }

        /**
         * Keeps only the scopes the base finds. A right stored only for "this" yields a wrapper
         * whose getScopes is {"this"}, and null is returned when neither scope exists.
         */
        public IUnifiedRight getRight(final int baseId, final String kind, final boolean isOwner) throws SDKException {
            final List<R> rightsToWrap = new ArrayList<R>(allSecurityInfo2Scopes.length);
            for (String curScope : allSecurityInfo2Scopes) {
                final R curRightToWrap = getRight(newRightDescriptorInstance(baseId, kind, isOwner, curScope));
                if (null != curRightToWrap) {
                    rightsToWrap.add(curRightToWrap);
                }
            }

            if (rightsToWrap.isEmpty()) {
                return null;
            } else {
                return wrapRight(rightsToWrap);
            }
        }

        /**
         * Builds the descriptor from id, kind and owner only, without a scope, unlike addRight and
         * getRight which pass one per scope.
         */
        public void removeRight(final int baseId, final String kind, final boolean isOwner) throws SDKException {
            removeRight(new RightDescriptor(baseId, kind, isOwner));
        }

        /**
         * Wraps each plugin-not-found right as a read-only delegate, keeps the base order, and
         * returns a list the caller cannot modify.
         */
        protected List<IUnifiedPluginNotFoundRight> wrapRights(final List<IPluginNotFoundRight> basePluginNotFoundRights) {
            final List<IUnifiedPluginNotFoundRight> result = new ArrayList<IUnifiedPluginNotFoundRight>(basePluginNotFoundRights.size());
            for (IPluginNotFoundRight curBasePluginNotFoundRight : basePluginNotFoundRights) {
                result.add(wrapRight(curBasePluginNotFoundRight));
            }
            return Collections.unmodifiableList(result);
        }

        private IUnifiedPluginNotFoundRight wrapRight(final IPluginNotFoundRight baseRight) {
            return new IUnifiedPluginNotFoundRight() {
                public int getID() {
                    return baseRight.getID();
                }

                public Object getKind() {
                    return baseRight.getKind();
                }

                public String getScope() {
                    return baseRight.getScope();
                }

                public boolean isGranted() {
                    return baseRight.isGranted();
                }

                public boolean isOwner() {
                    return baseRight.isOwner();
                }
            };
        }

    }

    /**
     * Iterates lazily over the base iterator. Each next builds a fresh UnifiedExplicitPrincipal,
     * so two passes give distinct wrappers for the same base principal. remove acts on the base
     * collection.
     */
    static IUnifiedExplicitPrincipals getUnifiedExplicitPrincipalsInstance(final IExplicitPrincipals principals) {
        return new IUnifiedExplicitPrincipals() {

            public Iterator<IUnifiedExplicitPrincipal> iterator() {
                final Iterator<IExplicitPrincipal> baseIter = principals.iterator();
                return new Iterator<IUnifiedExplicitPrincipal>() {

                    public boolean hasNext() {
                        return baseIter.hasNext();
                    }

                    public void remove() {
                        baseIter.remove();
                    }

                    public IUnifiedExplicitPrincipal next() {
                        return new UnifiedExplicitPrincipal(baseIter.next());
                    }
                };
            }
        };
    }

    /**
     * Scoped adapter for one explicit principal. It keeps only the rights collection taken from
     * the principal at construction and maps each hook directly onto it.
     */
    private static class UnifiedExplicitPrincipal extends UnifiedSecurityInfo2Rights<IExplicitRight> implements IUnifiedExplicitPrincipal {

        private final IExplicitRights baseRights;


        public UnifiedExplicitPrincipal(final IExplicitPrincipal basePrincipal) {
            this.baseRights = basePrincipal.getRights();
        }

        @Override protected String getScope(final IExplicitRight baseRight) {
            return baseRight.getScope();
        }

        @Override protected boolean isGranted(final IExplicitRight baseRight) {
            return baseRight.isGranted();
        }

        @Override protected void setGranted(final IExplicitRight baseRight, final boolean isGranted) {
            baseRight.setGranted(isGranted);
        }

        @Override protected IExplicitRight getRight(final RightDescriptor rightDesc) {
            return baseRights.get(rightDesc);
        }

        @Override protected IExplicitRight addRight(final RightDescriptor rightDesc) throws SDKException {
            return baseRights.add(rightDesc);
        }

        @Override protected void removeRight(final RightDescriptor rightDesc) throws SDKException {
            baseRights.remove(rightDesc);
        }

        /**
         * Requires the base rights to implement IInternalExplicitRights; otherwise the cast throws
         * ClassCastException.
         */
        public List<IUnifiedPluginNotFoundRight> getPluginNotFoundRights() {
            return wrapRights(((IInternalExplicitRights) baseRights).getPluginNotFoundRights());
        }

    }

    /**
     * Adapts object principals, whose rights carry no scope. Every right is shown under the single
     * nullScope value, and owner rights are addressed by a modified id rather than a separate
     * flag.
     */
    static IUnifiedExplicitPrincipals getUnifiedExplicitPrincipalsInstance(final IObjectPrincipals principals) {
        return new IUnifiedExplicitPrincipals() {

            public Iterator<IUnifiedExplicitPrincipal> iterator() {
                final Iterator<IObjectPrincipal> baseIter = principals.iterator();
                return new Iterator<IUnifiedExplicitPrincipal>() {

                    public boolean hasNext() {
                        return baseIter.hasNext();
                    }

                    public void remove() {
                        baseIter.remove();
                    }

                    public IUnifiedExplicitPrincipal next() {
                        final IObjectPrincipal basePrincipal = baseIter.next();
                        return new IUnifiedExplicitPrincipal() {

                            // The only scope an object-principal right reports or accepts. Callers
                            // must include it in a scope set to add a right or change its grant.
                            private final String nullScope = "";
                            private final ISecurityRights baseRights = basePrincipal.getRights();


                            // getScopes is always the single nullScope. getGrantedScopes is that
                            // same set when the base right is granted, or empty otherwise.
                            private IUnifiedRight wrapRight(final ISecurityRight rightToWrap) {
                                return new IUnifiedRight() {
                                    public Set<String> getGrantedScopes() {
                                        if (rightToWrap.isGranted()) {
                                            return Collections.singleton(nullScope);
                                        } else {
                                            return Collections.emptySet();
                                        }
                                    }

                                    // A scope set without nullScope leaves the grant unchanged.
                                    public void setGranted(final Set<String> scopes, final boolean isGranted) {
                                        if (scopes.contains(nullScope)) {
                                            rightToWrap.setGranted(isGranted);
                                        }
                                    }

                                    public Set<String> getScopes() {
                                        return Collections.singleton(nullScope);
                                    }
                                };
                            }

                            // Example: id 5 with isOwner true gives 0x20000005, and with isOwner
                            // false it stays 5.
                            private int getIdToUse(final int id, final boolean isOwner) {
                                if (isOwner) {
                                    // owner rights carry the owner flag bit in their id
                                    return id | 0x20000000;
                                } else {
                                    return id;
                                }
                            }

                            // Returns null and adds nothing when the scope set lacks nullScope;
                            // any other scopes in the set are ignored. A null or empty kind adds a
                            // system right, and any other kind adds a custom right under that
                            // kind.
                            public IUnifiedRight addRight(final int baseId, final String kind, final boolean isOwner, final Set<String> scopes) throws SDKException {
                                if (!scopes.contains(nullScope)) {
                                    return null;
                                }

                                final int idToUse = getIdToUse(baseId, isOwner);
                                if (null == kind || 0 == kind.length()) {
                                    return wrapRight(baseRights.addSystemRight(idToUse));
                                } else {
                                    return wrapRight(baseRights.addCustomRight(idToUse, kind));
                                }

                            }

                            // Uses the same owner-adjusted id and the same null-or-empty kind rule
                            // as addRight, so add, get and remove address the same base right.
                            private ISecurityRight getBaseRight(final int baseId, final String kind, final boolean isOwner) throws SDKException {
                                final int idToUse = getIdToUse(baseId, isOwner);
                                if (null == kind || 0 == kind.length()) {
                                    return baseRights.get(idToUse);
                                } else {
                                    return baseRights.get(idToUse, kind);
                                }
                            }

                            public IUnifiedRight getRight(final int baseId, final String kind, final boolean isOwner) throws SDKException {
                                final ISecurityRight baseResult = getBaseRight(baseId, kind, isOwner);
                                if (null == baseResult) {
                                    return null;
                                }
                                return wrapRight(baseResult);
                            }

                            // Looks the right up first and removes it by the id the base right
                            // reports. A missing right is a silent no-op.
                            public void removeRight(final int baseId, final String kind, final boolean isOwner) throws SDKException {
                                final ISecurityRight rightToRemove = getBaseRight(baseId, kind, isOwner);
                                if (null != rightToRemove) {
                                    baseRights.remove(rightToRemove.getID());
                                }
                            }

                            // Requires the base rights to implement IInternalSecurityRights;
                            // otherwise the cast throws ClassCastException. The returned list
                            // cannot be modified.
                            public List<IUnifiedPluginNotFoundRight> getPluginNotFoundRights() {
                                List<IPluginNotFoundRight> basePluginNotFoundRights = ((IInternalSecurityRights) baseRights).getPluginNotFoundRights();
                                List<IUnifiedPluginNotFoundRight> result = new ArrayList<IUnifiedPluginNotFoundRight>(basePluginNotFoundRights.size());
                                for (IPluginNotFoundRight curBasePluginNotFoundRight : basePluginNotFoundRights) {
                                    result.add(wrapRight(curBasePluginNotFoundRight));
                                }
                                return Collections.unmodifiableList(result);
                            }

                            // Reverses getIdToUse by clearing only that one bit, for example
                            // 0x20000005 becomes 5, while the owner flag comes from the original
                            // id. Id and owner are computed once here, but kind and grant are read
                            // from the base right on each call. The scope is always nullScope.
                            private IUnifiedPluginNotFoundRight wrapRight(final IPluginNotFoundRight baseRight) {
                                // strip the owner flag bit to get the base id
                                final int baseId = baseRight.getID() & 0xdfffffff;

                                final boolean isOwner = SecurityIDs.isOwnerRight(baseRight.getID());

                                return new IUnifiedPluginNotFoundRight() {
                                    public int getID() {
                                        return baseId;
                                    }

                                    public Object getKind() {
                                        return baseRight.getKind();
                                    }

                                    public String getScope() {
                                        return nullScope;
                                    }

                                    public boolean isGranted() {
                                        return baseRight.isGranted();
                                    }

                                    public boolean isOwner() {
                                        return isOwner;
                                    }
                                };
                            }
                        };
                    }
                };
            }
        };
    }

    /**
     * Role rights reuse the scoped per-scope logic shared with explicit principals; only the hooks
     * are mapped onto IRoleRights here.
     */
    static IUnifiedRights getUnifiedRightsInstance(final IRoleRights baseRights) {
        return new UnifiedSecurityInfo2Rights<IRoleRight>() {

            @Override protected String getScope(final IRoleRight baseRight) {
                return baseRight.getScope();
            }

            @Override protected boolean isGranted(final IRoleRight baseRight) {
                return baseRight.getGranted();
            }

            @Override protected void setGranted(final IRoleRight baseRight, final boolean isGranted) {
                baseRight.setGranted(isGranted);
            }

            @Override protected IRoleRight getRight(final RightDescriptor rightDesc) throws SDKException {
                return baseRights.getRoleRight(rightDesc);
            }

            // On a duplicate, the existing right for that scope is returned, so adding a right
            // that already exists is not an error. If the lookup still finds nothing, the original
            // DuplicateEntry is rethrown.
            @Override protected IRoleRight addRight(final RightDescriptor rightDesc) throws SDKException {
                try {
                    return baseRights.addRoleRight(rightDesc, true);
                } catch (SDKException.DuplicateEntry de) {
                    IRoleRight result = getRight(rightDesc);
                    if (null == result) {
                        throw de;
                    } else {
                        return result;
                    }
                }
            }

            @Override protected void removeRight(final RightDescriptor rightDesc) throws SDKException {
                baseRights.removeRoleRight(rightDesc);
            }

            // Requires the base rights to be a RoleRights instance; otherwise the cast throws
            // ClassCastException.
            public List<IUnifiedPluginNotFoundRight> getPluginNotFoundRights() {
                return wrapRights(((RoleRights) baseRights).getPluginNotFoundRights());
            }
        };
    }

}
