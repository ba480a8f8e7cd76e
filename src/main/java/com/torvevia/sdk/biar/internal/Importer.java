/*
 * Applies the files and security settings of imported objects to info-store objects. Before an
 * object is committed, prepareForTwoStep decides whether its files need a second pass and sets
 * their storage path. Afterwards, postProcessFiles or handleFiles copy each file from the archive,
 * or from the file location, into the object's files. Existing files that the import does not
 * replace are then removed. applySecurity and applySecurity2 rebuild principals, rights, limits
 * and roles from a security bag, and isLegacySecurity tells which of the two a bag is for.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.exception.XSDException;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.uri.FrsURL;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IExplicitLimits;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipal;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipals;
import com.dranetor.sdk.occa.infostore.IExplicitRight;
import com.dranetor.sdk.occa.infostore.IExplicitRights;
import com.dranetor.sdk.occa.infostore.IExplicitRoles;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IObjectPrincipals;
import com.dranetor.sdk.occa.infostore.IRole;
import com.dranetor.sdk.occa.infostore.ISecurityLimits;
import com.dranetor.sdk.occa.infostore.ISecurityRight;
import com.dranetor.sdk.occa.infostore.ISecurityRights;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.infostore.internal.ExplicitRoles;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Holds the per-import source of file content: when m_zip is set, entries are read from that
 * archive, and otherwise they are read from paths that begin with m_fileLocation.
 */
public abstract class Importer {

	private static final ILogger LOG = LoggerManager.getLogger(Importer.class);

	/**
	 * Refers to the same map object as Constants.s_fixedCUIDToID, and is not final.
	 */
	protected static Map s_fixedCUIDToID = Constants.s_fixedCUIDToID;

	protected static final int SYSTEM_ACCOUNT_ID = 10;

	protected static final String SYSTEM_ACCOUNT_NAME = "System Account";

	/**
	 * Base of the three-level directory hash built in getFrsPath.
	 */
	private static final int LEVEL = 256;

	private static final String OVERLOAD_KIND = "Overload";

	/**
	 * Right id that both remove helpers strip from principals of Overload objects.
	 */
	private static final int APPLY_OVERLOAD_TO_USER_RIGHTID = 1;

	/**
	 * When non-null, file and link entries are read from this archive and extracted to temporary
	 * files; when null, m_fileLocation is used instead.
	 */
	protected ZipFile m_zip;

	/**
	 * Joined to each entry name by plain string concatenation, so a directory value must end with
	 * a separator; isInsideFileLocation also uses it as the base that resolved files must stay
	 * under.
	 */
	protected String m_fileLocation;

	/**
	 * Checks the CUID first, so an object missing both values reports only the missing CUID.
	 */
	protected static void checkForRequiredProperties(ImportObject obj) throws XSDException {
		if (obj.getCUID() == null)
			throw new XSDException.MissingCuidException();
		if (obj.getParentCUID() == null)
			throw new XSDException.MissingParentCuidException(obj.getCUID());
	}

	/**
	 * Returns null and leaves the files untouched when there is no main-document property or its
	 * relatives list is empty. Otherwise it empties the relatives and installs a new zero-file bag
	 * whose path is built from the object's ID and target FRS. It then returns that bag.
	 */
	protected static PropertyBag clearSharedFiles(IInfoObject existing) throws SDKException {
		if (existing.properties().getProperty(PropertyIDs.SI_MAIN_DOC) == null)
			return null;

		ObjectRelatives mainDocs = new ObjectRelatives();
		mainDocs.initialize(PropertyIDs.SI_MAIN_DOC, existing.properties(), false, false);
		if (mainDocs.size() == 0) {
			return null;
		}
		mainDocs.clear();
		PropertyBag clearedFiles = createEmptyFiles(getTargetFRS(existing), getFrsPath(existing));
		existing.properties().getProperty(PropertyIDs.SI_FILES).setValue(clearedFiles);
		return clearedFiles;
	}

	/**
	 * Returns null for a null kind, and the kind itself when the plug-in lookup throws an
	 * SDKException; otherwise it returns the plug-in's ProgID.
	 */
	protected static String getProgidForKind(IInfoStore store, String kind) {
		try {
			if (kind == null)
				return kind;
			IPluginInfo plInf = store.getPluginMgr().getPluginInfo(kind);
			return plInf.getProgID();
		} catch (SDKException e) {
			return kind;
		}
	}

	/**
	 * A null bag counts as not legacy.
	 */
	protected static boolean isLegacySecurity(PropertyBag securityBag) {
		// Legacy security unless the bag is flagged as securityInfo2.
		return (securityBag != null && !securityBag.getBoolean(InfoObjectPropertyList.securityInfo2_i));
	}

	protected static boolean isPendingInstance(IInfoObject obj) throws XSDException {
		return InfoObjectHelper.isPendingInstance(obj);
	}

	/**
	 * Takes the instance flag and schedule status from the imported properties where present, and
	 * from the existing object only as a fallback. Returns true only for an instance whose status
	 * is 8 or 9; with neither source giving a status, it stays 0 and the result is false.
	 */
	protected static boolean isPendingInstance(ImportObject imported, IInfoObject existing) throws XSDException {

		// If this is a recurring instance that hasn't been run, don't try to
		// do two-step.
		// Check the IMPORTED instance. It could have different values, and if
		// so, that is what should be final.
		boolean isInstance = false;
		Property instanceProp = imported.properties().getItem(PropertyIDs.SI_INSTANCE);
		if (instanceProp != null)
			isInstance = instanceProp.getBoolean();
		else if (existing != null)
			isInstance = existing.isInstance();
		if (!isInstance)
			return false;

		int scheduleStatus = 0;
		Property statusProp = imported.properties().getItem(PropertyIDs.SI_SCHEDULE_STATUS);
		if (statusProp != null)
			scheduleStatus = statusProp.getInt();
		else if (existing != null) {
			// Only the existing object's scheduling lookup can throw here, and it is wrapped as an
			// XSDException.
			try {
				scheduleStatus = existing.getSchedulingInfo().getStatus();
			} catch (SDKException sdke) {
				throw new XSDException.CESDKException(sdke);
			}
		}
		return (scheduleStatus == 9 || scheduleStatus == 8);
	}

	/**
	 * Returns false, meaning no file pass, when there is no imported files bag, when both sides
	 * hold no files, or when the imported side says it is an instance with status 8 or 9.
	 * Otherwise it sets SI_PATH on the imported bag and returns true.
	 */
	protected static boolean prepareForTwoStep(int id, ImportObject imported, IInfoObject existing) throws SDKException {
		PropertyBag importFiles = imported.properties().getPropertyBag(PropertyIDs.SI_FILES);
		if (importFiles == null)
			return false;
		PropertyBag existingFiles = (existing == null ? null : (PropertyBag) existing.properties().getProperties(PropertyIDs.SI_FILES));

		// No files on existing object AND imported file path null, do nothing. We're fine.
		if (isNullFiles(importFiles) && isNullFiles(existingFiles)) {
			// With nothing to store on either side, the empty imported bag is dropped from the
			// local properties.
			imported.properties().removeLocal(PropertyIDs.SI_FILES);
			return false;
		}

		boolean isInstance = false;
		Property instanceProp = imported.properties().getItem(PropertyIDs.SI_INSTANCE);
		if (instanceProp != null)
			isInstance = instanceProp.getBoolean();
		else if (existing != null)
			isInstance = existing.isInstance();

		int scheduleStatus = 0;
		if (isInstance) {
			Property statusProp = imported.properties().getItem(PropertyIDs.SI_SCHEDULE_STATUS);
			if (statusProp != null)
				scheduleStatus = statusProp.getInt();
			else if (existing != null)
				scheduleStatus = existing.getSchedulingInfo().getStatus();
		}

		// Same test as isPendingInstance, but a failing status lookup here propagates as an
		// SDKException rather than being wrapped.
		if (isInstance && (scheduleStatus == 9 || scheduleStatus == 8))
			return false;
		// Clear the existing files if they are shared with a main document.
		if (existing != null) {
			// Clearing runs before the path check, so a cleared object is judged by the path of
			// its new empty bag.
			PropertyBag clearedFiles = clearSharedFiles(existing);
			if (clearedFiles != null)
				existingFiles = clearedFiles;
		}

		// If there's existing files and they are already local
		// We will make two passes.
		String existingPath = (existingFiles == null ? null : existingFiles.getString(PropertyIDs.SI_PATH));
		// The existing storage path is reused only when it already lies in the target FRS chosen
		// from the imported instance flag and status; otherwise a fresh path is derived from id.
		if (existing != null && existingPath != null
				&& existingPath.startsWith("frs://" + getTargetFRS(isInstance, scheduleStatus))) {
			importFiles.addItem(PropertyIDs.SI_PATH, existingPath, 0);
			PropertyArrayHelper existingArray = new PropertyArrayHelper(existingFiles, PropertyIDs.SI_NUM_FILES,
					PropertyIDs.SI_FILE0);
			PropertyArrayHelper filesArray = new PropertyArrayHelper(importFiles, PropertyIDs.SI_NUM_FILES,
					PropertyIDs.SI_FILE0);
			// SI_TOTAL is set only so the next helper can treat the SI_VALUE slots as an array of
			// the same length; it is removed again once sorting ends.
			importFiles.setProperty(PropertyIDs.SI_TOTAL, filesArray.size());
			// Now move any imported files to be first IF they exist previously.
			PropertyArrayHelper valuesArray = new PropertyArrayHelper(importFiles, PropertyIDs.SI_TOTAL,
					PropertyIDs.SI_VALUE0);

			// Moves imported files that existed before to the front, in existing order. For
			// example, existing [b, a] and imported [a, c, b] give [b, a, c] after b moves to slot
			// 0 and a is found already at slot 1.
			int sorted = 0;
			for (int i = 0; i < existingArray.size(); i++) {
				String existingFile = (String) existingArray.get(i);
				// The search starts at sorted, so files already placed are not matched again; each
				// file moves together with its value, keeping the two arrays aligned.
				for (int j = sorted; j < filesArray.size(); j++) {
					if (existingFile.equals(filesArray.get(j))) {
						Object tempFile = filesArray.get(j);
						Object tempValue = valuesArray.get(j);
						filesArray.remove(j);
						valuesArray.remove(j);
						filesArray.add(sorted, tempFile);
						valuesArray.add(sorted, tempValue);
						sorted++;
					}
				}
			}
			importFiles.removeLocal(PropertyIDs.SI_TOTAL);
		} else
			importFiles.addItem(PropertyIDs.SI_PATH, getFrsURL(id, isInstance, scheduleStatus), 0);

		return true;
	}

	/**
	 * Builds a bag holding only a path and a file count of zero, which is the shape isNullFiles
	 * treats as empty when the path is absent.
	 */
	private static SDKPropertyBag createEmptyFiles(String targetFRS, String frsPath) {
		SDKPropertyBag newFilesBag = new SDKPropertyBag();
		newFilesBag.add(InfoObjectPropertyList.path_i, new FrsURL(targetFRS, frsPath).toString(), 0);
		newFilesBag.add(InfoObjectPropertyList.numFiles_i, new Integer(0), 0);
		return newFilesBag;
	}

	/**
	 * Splits id into three base-256 digits, least significant first, each padded to three places,
	 * then appends the full id. For example, 70000 gives 112, 17 and 1, so the result is
	 * "a_112/017/001/70000/".
	 */
	private static String getFrsPath(int id) {
		// We need to do a base 256 hash here and prepend the name with a_
		StringBuffer ret = new StringBuffer("a_");
		int idModLevel = 0, sRemainig = id;
		for (int i = 0; i < 3; i++) {
			idModLevel = sRemainig % LEVEL;
			sRemainig /= LEVEL;
			ret.append((idModLevel < 10 ? "00" : idModLevel < 100 ? "0" : ""));
			ret.append(idModLevel);
			ret.append("/");
		}
		ret.append(id);
		ret.append("/");
		return ret.toString();
	}

	private static String getFrsPath(IInfoObject obj) {
		return getFrsPath(obj.getID());
	}

	private static String getFrsURL(int id, boolean isInstance, int scheduleStatus) {
		return new FrsURL(getTargetFRS(isInstance, scheduleStatus), getFrsPath(id)).toString();
	}

	/**
	 * Chooses Output only for an instance with status 1; any exception during the lookup falls
	 * back to Input.
	 */
	private static String getTargetFRS(IInfoObject infoObj) {
		try {
			return (infoObj.isInstance() && infoObj.getSchedulingInfo().getStatus() == 1 ? "Output"
					: "Input");
		} catch (Exception e) {
		}
		return "Input";
	}

	/**
	 * Same rule as the object form, but without any lookup that can fail.
	 */
	private static String getTargetFRS(boolean isInstance, int scheduleStatus) {
		return (isInstance && scheduleStatus == 1 ? "Output"
				: "Input");
	}

	/**
	 * True for a null or empty bag, or for one holding a single entry with a zero file count and
	 * no path. For example, a bag with only SI_NUM_FILES=0 is empty, while one that also has
	 * SI_PATH is not.
	 */
	private static boolean isNullFiles(PropertyBag filesBag) {
		return (filesBag == null || filesBag.size() == 0
				|| (filesBag.size() == 1 && filesBag.getInt(PropertyIDs.SI_NUM_FILES) == 0 && filesBag
						.get(PropertyIDs.SI_PATH) == null));
	}

	/**
	 * Rebuilds legacy object principals from the bag's array of principal bags. A nonzero role
	 * code sets a fixed role; otherwise a rights list makes the principal advanced and adds each
	 * right. Limits are added in either case.
	 */
	protected void applySecurity(IInfoObject obj, boolean isNew, PropertyBag securityBag) throws XSDException {
		try {
			// New objects start from a fresh principals collection, while existing ones load their
			// current principals.
			IObjectPrincipals principals = (isNew ? obj.getSecurityInfo().newObjectPrincipals() : obj.getSecurityInfo()
					.getObjectPrincipals(1));
			// Overload objects first have the apply-overload right stripped from every principal;
			// with no bag, that stripping is the only change.
			if (OVERLOAD_KIND.equals(obj.getKind())) {
				removeApplyOverloadToUserRights(principals);
				if (securityBag == null)
					return;
			}

			// now read from our property bags
			PropertyArrayHelper securityArray = new PropertyArrayHelper(securityBag, InfoObjectPropertyList.total_i);
			for (int i = 0; i < securityArray.size(); i++) {
				PropertyBag principalBag = (PropertyBag) securityArray.get(i);

				// each ID has a role - Role trumps rights
				int id = principalBag.getInt(InfoObjectPropertyList.cuid_i);
				// Entries with id 0 are skipped here; principal 0 is set only from the bag's
				// top-level folder flag after the loop.
				if (id != 0) {
					IObjectPrincipal principal = principals.add(id);
					int role = principalBag.getInt(InfoObjectPropertyList.role_i);
					// Codes 1 to 5 map to no access, view, schedule, view on demand and full
					// control; any other nonzero code leaves the principal as add returned it and
					// skips its rights.
					if (role != 0) {
						switch (role) {
						case 1:
							principal.setRole(IRole.NO_ACCESS);
							break;
						case 2:
							principal.setRole(IRole.VIEW);
							break;
						case 3:
							principal.setRole(IRole.SCHEDULE);
							break;
						case 4:
							principal.setRole(IRole.VIEW_ON_DEMAND);
							break;
						case 5:
							principal.setRole(IRole.FULL_CONTROL);
							break;
						}
					} else if (principalBag.containsKey(InfoObjectPropertyList.rights_i)) {
						principal.setRole(IRole.ADVANCED);
						principal.setAdvancedInheritFolders(principalBag
								.getBoolean(InfoObjectPropertyList.advancedInheritFolders_i));
						principal.setAdvancedInheritGroups(principalBag
								.getBoolean(InfoObjectPropertyList.advancedInheritGroups_i));
						ISecurityRights rights = principal.getRights();
						PropertyArrayHelper rightsArray = new PropertyArrayHelper(principalBag
								.getPropertyBag(InfoObjectPropertyList.rights_i), InfoObjectPropertyList.total_i);
						for (int j = 0; j < rightsArray.size(); j++) {
							PropertyBag rightBag = (PropertyBag) rightsArray.get(j);
							boolean denied = rightBag.getBoolean(InfoObjectPropertyList.disabled_i);
							String kind = rightBag.getString(InfoObjectPropertyList.kind_i);
							int rightId = rightBag.getInt(InfoObjectPropertyList.id_i);
							ISecurityRight right;
							// A right with no kind is added as a system right, and one with a kind
							// as a custom right of that kind; a null result is logged and the
							// right is skipped.
							if (kind == null)
								right = rights.addSystemRight(rightId);
							else
								right = rights.addCustomRight(rightId, kind);
							if (right == null)
								LOG.warn(new StringBuffer().append("Ignoring right #").append(rightId).toString());
							else
								right.setGranted(!denied);
						}
					}
					if (principalBag.containsKey(InfoObjectPropertyList.limits_i)) {
						ISecurityLimits limits = principal.getLimits();
						PropertyArrayHelper limitsBagHelper = new PropertyArrayHelper(principalBag
								.getPropertyBag(InfoObjectPropertyList.limits_i), InfoObjectPropertyList.total_i);
						for (int j = 0; j < limitsBagHelper.size(); j++) {
							PropertyBag limitBag = (PropertyBag) limitsBagHelper.get(j);
							limits.add(limitBag.getInt(InfoObjectPropertyList.id_i)).setValue(
									limitBag.getInt(InfoObjectPropertyList.value_i));
						}
					}
				}
			}

			// A top-level folder-inheritance flag adds principal 0 with the advanced role.
			Property advInheritFolders = securityBag.getItem(InfoObjectPropertyList.advancedInheritFolders_i);
			if (advInheritFolders != null) {
				IObjectPrincipal principal = principals.add(0);
				principal.setRole(IRole.ADVANCED);
				principal.setAdvancedInheritFolders(advInheritFolders.getBoolean());
			}
		} catch (SDKException sdke) {
			throw new XSDException.CESDKException(sdke);
		}
	}

	/**
	 * Rebuilds explicit principals from the bag. Unlike applySecurity there are no role codes:
	 * rights, limits and roles are each applied when their key is present. Every right and limit
	 * carries a scope and an applicable type.
	 */
	protected void applySecurity2(IInfoObject infoObj, PropertyBag securityBag) throws XSDException {
		try {
			IExplicitPrincipals principals = infoObj.getSecurityInfo2().getExplicitPrincipals();

			if (OVERLOAD_KIND.equals(infoObj.getKind())) {
				removeApplyOverloadToUserRights2(principals);
				if (securityBag == null)
					return;
			}

			PropertyArrayHelper securityBagHelper = new PropertyArrayHelper(securityBag,
					InfoObjectPropertyList.total_i);
			for (int i = 0; i < securityBagHelper.size(); i++) {
				PropertyBag principalBag = (PropertyBag) securityBagHelper.get(i);
				int id = principalBag.getInt(InfoObjectPropertyList.cuid_i);
				if (id != 0) {
					IExplicitPrincipal principal = principals.add(id);
					if (principalBag.containsKey(InfoObjectPropertyList.rights_i)) {
						principal.setInheritFolders(principalBag
								.getBoolean(InfoObjectPropertyList.advancedInheritFolders_i));
						principal.setInheritGroups(principalBag
								.getBoolean(InfoObjectPropertyList.advancedInheritGroups_i));
						IExplicitRights rights = principal.getRights();
						PropertyArrayHelper rightsBagHelper = new PropertyArrayHelper(principalBag
								.getPropertyBag(InfoObjectPropertyList.rights_i),
								InfoObjectPropertyList.total_i);
						for (int r = 0; r < rightsBagHelper.size(); r++) {
							PropertyBag rightBag = (PropertyBag) rightsBagHelper.get(r);
							boolean denied = rightBag.getBoolean(InfoObjectPropertyList.disabled_i);
							String kind = rightBag.getString(InfoObjectPropertyList.kind_i);
							int rightId = rightBag.getInt(InfoObjectPropertyList.id_i);
							String applicableType = rightBag.getString(InfoObjectPropertyList.progid_i);
							String scope = rightBag.getString(InfoObjectPropertyList.scope_i);
							// Both system rights, with a null kind, and custom rights go through
							// one RightDescriptor; the granted flag is the inverse of the disabled
							// flag.
							IExplicitRight right = rights.add(new RightDescriptor(rightId, kind, false, scope,
									applicableType));
							if (right == null)
								LOG.warn(new StringBuffer().append("Ignoring right #").append(rightId).toString());
							else
								right.setGranted(!denied);
						}
					}
					if (principalBag.containsKey(InfoObjectPropertyList.limits_i)) {
						IExplicitLimits limits = principal.getLimits();
						PropertyArrayHelper limitsBagHelper = new PropertyArrayHelper(principalBag
								.getPropertyBag(InfoObjectPropertyList.limits_i),
								InfoObjectPropertyList.total_i);
						for (int i2 = 0; i2 < limitsBagHelper.size(); i2++) {
							PropertyBag limitBag = (PropertyBag) limitsBagHelper.get(i2);
							int limit_id = limitBag.getInt(InfoObjectPropertyList.id_i);
							int limit_value = limitBag.getInt(InfoObjectPropertyList.value_i);
							String applicableType = limitBag.getString(InfoObjectPropertyList.progid_i);
							String scope = limitBag.getString(InfoObjectPropertyList.scope_i);
							// Limits are always described with a null kind.
							limits.add(
									new RightDescriptor(limit_id, null, false, scope, applicableType)).setValue(
									limit_value);
						}
					}
					if (principalBag.containsKey(InfoObjectPropertyList.roles_i)) {
						IExplicitRoles roles = principal.getRoles();
						PropertyArrayHelper rolesBagHelper = new PropertyArrayHelper(principalBag
								.getPropertyBag(InfoObjectPropertyList.roles_i), InfoObjectPropertyList.total_i);
						for (int i2 = 0; i2 < rolesBagHelper.size(); i2++) {
							PropertyBag roleBag = (PropertyBag) rolesBagHelper.get(i2);
							int role_id = roleBag.getInt(InfoObjectPropertyList.id_i);
							((ExplicitRoles) roles).addNew(role_id);
						}
					}
				}
			}

			Property advInheritFolders = securityBag.getItem(InfoObjectPropertyList.advancedInheritFolders_i);
			if (advInheritFolders != null) {
				IExplicitPrincipal principal = principals.add(0);
				principal.setInheritFolders(advInheritFolders.getBoolean());
			}
		} catch (SDKException sdke) {
			throw new XSDException.CESDKException(sdke);
		}
	}

	/**
	 * First repairs SI_FILES when its path is missing or lies outside the target FRS, replacing it
	 * with an empty bag. It then copies each archive file into the object, replacing a same-named
	 * file where one exists. Existing files that were not replaced are removed.
	 */
	protected void handleFiles(IInfoObject infoObj, PropertyBag importedFiles) throws XSDException {
		IProperty filesProp = infoObj.properties().getProperty(PropertyIDs.SI_FILES);
		if (filesProp != null) {
			SDKPropertyBag filesBag = (SDKPropertyBag) filesProp.getValue();
			IProperty pathProp = filesBag.getProperty(PropertyIDs.SI_PATH);
			String targetFRS = getTargetFRS(infoObj);
			if (pathProp == null || !((String) pathProp.getValue()).startsWith("frs://" + targetFRS)) {
				filesProp.setValue(createEmptyFiles(targetFRS, getFrsPath(infoObj.getID())));
			}
		}

		// With no archive files, the method returns after the path repair, and existing files are
		// left as they are.
		int numFilesInArchive = importedFiles.getInt(PropertyIDs.SI_NUM_FILES);
		if (numFilesInArchive == 0)
			return;
		// An existing object without files gets an empty files bag, so getFiles can add to it.
		if (infoObj.properties().getProperty(PropertyIDs.SI_FILES) == null)
			infoObj.properties().add(PropertyIDs.SI_FILES,
					createEmptyFiles(getTargetFRS(infoObj), getFrsPath(infoObj.getID())), Property.CONTAINER);
		try {
			IFiles files = infoObj.getFiles();

			// Existing files that are not replaced from the archive are deleted
			int numExistingFiles = files.size();
			boolean[] isFileToDelete = new boolean[numExistingFiles];
			for (int i = 0; i < numExistingFiles; i++) {
				isFileToDelete[i] = true;
			}
			// Archive file names sit in the slots after SI_FILE0, numbered from 1 to the count.
			for (int i = 1; i <= numFilesInArchive; i++) {
				Integer fileID = new Integer((PropertyIDs.SI_FILE0).intValue() + i);
				String fileName = importedFiles.getString(fileID);
				int existingIndex = copyFileIntoFRS(infoObj.getCUID(), i, files, fileName);
				if (existingIndex >= 0) {
					isFileToDelete[existingIndex] = false;
				}
			}
			// Deletes from the highest index down so earlier indices stay valid. For example, with
			// three existing files and two archive files matching indices 0 and 2, only index 1 is
			// removed.
			for (int i = numExistingFiles - 1; i >= 0; i--) {
				if (isFileToDelete[i]) {
					files.remove(i);
				}
			}
		} catch (java.io.IOException ioe) {
			throw new XSDException.InputOutputException(ioe);
		} catch (SDKException sdke) {
			throw new XSDException.CESDKException(sdke);
		}
	}

	/**
	 * Also true for an existing Overload object without a bag, so that applySecurity can strip the
	 * apply-overload right from it.
	 */
	protected boolean needsSecurityUpdate(IInfoObject obj, boolean isNew, PropertyBag securityBag) throws SDKException {
		return (securityBag != null || (!isNew && OVERLOAD_KIND.equals(obj.getKind())));
	}

	/**
	 * Reads the current files bag as the list of archive files before restoring oldFileInfo, or
	 * removing the local files property when there is none, and then passes that list to
	 * handleFiles. Pending instances are skipped.
	 */
	protected void postProcessFiles(IInfoObject io, SDKPropertyBag oldFileInfo) throws XSDException {
		if (isPendingInstance(io))
			return;
		IProperty filesProp = io.properties().getProperty(PropertyIDs.SI_FILES);
		if (filesProp == null)
			return;
		SDKPropertyBag filesBag = (SDKPropertyBag) filesProp.getValue();
		if (oldFileInfo == null) {
			// remove it from local property bag
			((PropertyBag) io.properties()).removeLocal(InfoObjectPropertyList.files_i);
		} else
			filesProp.setValue(oldFileInfo);
		handleFiles(io, filesBag);
	}

	/**
	 * Returns the index of the existing file whose name matches, or -1. The name is split into
	 * directory, base name and extension; for example, "sub/dir/report.pdf" gives "sub/dir",
	 * "report" and "pdf".
	 */
	private int copyFileIntoFRS(String cuid, int fileNum, IFiles files, String remoteFileName) throws IOException,
			SDKException, XSDException {
		// split the filename coming into sub directory and whatever else
		int existingIndex = -1;
		for (int i = 0; i < files.size(); i++) {
			IFile file = files.get(i);
			if (file.getName().equals(remoteFileName)) {
				existingIndex = i;
				break;
			}
		}
		int extSep = remoteFileName.lastIndexOf('.');
		int lastSlash = remoteFileName.lastIndexOf('/');
		String subDir = null, ext = null, name;
		// Requiring a slash position above 0 means a single leading slash yields no subdirectory.
		if (lastSlash > 0)
			subDir = remoteFileName.substring(0, lastSlash);
		// A dot inside the directory part, or at position 0, gives no extension; ".hidden" keeps
		// its whole text as the name.
		if (extSep > 0 && extSep > lastSlash) {
			ext = remoteFileName.substring(extSep + 1);
			name = remoteFileName.substring(lastSlash + 1, extSep);
		} else
			name = remoteFileName.substring(lastSlash + 1);

		// When the numbered file is absent, its link entry is tried next, and an exception is
		// thrown only if both are missing.
		String nameInArchive = Files.getNthLocalFilename(cuid, fileNum);
		File localFile = getFile(nameInArchive);
		if (localFile == null) {

			localFile = followLink(Files.getNthLinkName(cuid, fileNum));
			if (localFile == null)
				throw new XSDException.ImportFileNotFoundException(nameInArchive);
		}
		// True only in archive mode, where localFile is a temporary copy.
		boolean cleanup = m_zip != null;
		if (existingIndex >= 0) {
			files.replace(existingIndex, localFile, null, ext, name, subDir, cleanup);
		} else {
			files.addFile(localFile, null, ext, name, subDir, cleanup);
		}
		return existingIndex;

	}

	// If the file has a sym link, we need to follow it to the next file and upload that.
	private File followLink(String linkName) throws IOException {
		// Reads the link from the archive when one is open, and otherwise from the file location.
		if (m_zip != null)
			return followLinkInArchive(linkName);

		return followLinkInPath(linkName);
	}

	/**
	 * Returns null when the link file does not exist or resolves outside the file location.
	 */
	private File followLinkInPath(String linkName) throws IOException {
		File linkFile = getFileFromPath(linkName);
		if (linkFile == null)
			return null;

		return followLink(new FileInputStream(linkFile));
	}

	private File followLinkInArchive(String linkName) throws IOException {
		ZipEntry entry = m_zip.getEntry(linkName);
		if (entry == null)
			return null;

		return followLink(m_zip.getInputStream(entry));
	}

	/**
	 * Reads only the first line, as UTF-8, as the target name; the stream is closed even if
	 * reading fails. The target is resolved with getFile, which follows no further links.
	 */
	private File followLink(InputStream linkStream) throws IOException {
		String linkTo;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(linkStream, "UTF-8"));
			linkTo = reader.readLine();
		} finally {
			linkStream.close();
		}
		return getFile(linkTo);
	}

	/**
	 * Chooses the source by whether an archive is open.
	 */
	private File getFile(String nameInArchive) throws IOException {
		if (m_zip != null)
			return getFileFromArchive(nameInArchive);
		return getFileFromPath(nameInArchive);
	}

	/**
	 * Copies the entry into a temp file that is removed when the JVM exits. Copying runs to the end
	 * of the entry. Returns null if the entry is absent.
	 */
	private File getFileFromArchive(String nameInArchive) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			ZipEntry entry = m_zip.getEntry(nameInArchive);
			if (entry == null)
				return null;

			in = m_zip.getInputStream(entry);

			// File.createTempFile needs a prefix of at least three characters, so a shorter entry
			// name throws IllegalArgumentException; a null suffix gives ".tmp".
			File unzipped = File.createTempFile(nameInArchive, null);
			unzipped.deleteOnExit();
			out = new FileOutputStream(unzipped);
			int len;
			byte[] buf = new byte[1024 * 64];
			// read returns -1 at the end of the entry, which ends the loop.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}

			return unzipped;
		} finally {
			// Both streams are closed even when copying fails.
			if (in != null)
				in.close();
			if (out != null)
				out.close();
		}
	}

	/**
	 * Returns null when the file is missing or resolves outside the file location.
	 */
	private File getFileFromPath(String nameInArchive) {
		String localFilePath = new StringBuffer().append(m_fileLocation).append(nameInArchive).toString();
		File file = new File(localFilePath);
		if (!file.exists() || !isInsideFileLocation(file))
			return null;
		return file;
	}

	/**
	 * Without a trailing separator, the location counts as a filename prefix and its parent
	 * directory becomes the base. For example, "/data/import/pre_" only allows files whose
	 * canonical path starts with "/data/import/". Canonical paths resolve ".." segments before the
	 * comparison, and an IOException counts as outside.
	 */
	private boolean isInsideFileLocation(File file) {
		try {
			String location = (m_fileLocation == null ? "" : m_fileLocation);
			File base = new File(location);
			if (location.length() > 0 && !location.endsWith("/") && !location.endsWith(File.separator))
				base = base.getParentFile();
			if (base == null)
				base = new File("");
			String basePath = base.getCanonicalPath();
			if (!basePath.endsWith(File.separator))
				basePath = basePath + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Looks up right 1 of kind Overload on each principal and removes it by ID where present.
	 */
	private void removeApplyOverloadToUserRights(IObjectPrincipals principals) throws SDKException {
		for (Iterator itr = principals.iterator(); itr.hasNext();) {
			IObjectPrincipal p = (IObjectPrincipal) itr.next();
			ISecurityRights rights = p.getRights();
			ISecurityRight r = rights.get(APPLY_OVERLOAD_TO_USER_RIGHTID, "Overload");
			if (r != null)
				rights.remove(r.getID());
		}
	}

	/**
	 * Removes the apply-overload right in both the "this" and the "descendants" scopes for every
	 * principal.
	 */
	private void removeApplyOverloadToUserRights2(IExplicitPrincipals principals) throws SDKException {
		for (Iterator itr = principals.iterator(); itr.hasNext();) {
			IExplicitPrincipal p = (IExplicitPrincipal) itr.next();
			IExplicitRights rights = p.getRights();
			rights
					.remove(new RightDescriptor(APPLY_OVERLOAD_TO_USER_RIGHTID, OVERLOAD_KIND, false, "this", null));
			rights.remove(new RightDescriptor(APPLY_OVERLOAD_TO_USER_RIGHTID, OVERLOAD_KIND, false, "descendants",
					null));
		}
	}

}
