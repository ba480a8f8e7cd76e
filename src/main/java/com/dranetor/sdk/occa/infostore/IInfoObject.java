/*
 * Declares the operations on a stored object: its IDs and kind, title and description with locale
 * overloads, and its properties and files. It also covers processing, scheduling and security
 * info, dirty and read-only state, a commit level, and save. initialize binds the object to a
 * security session, an owning IInfoObjects, an ObjectID_Ex and a short type.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import java.util.List;
import java.util.Locale;

/**
 * IInfoObject (implemented by InfoObject).
 */
public interface IInfoObject
{
    boolean isDirty();

    boolean isReadOnly();

    void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type) throws SDKException;

    String getDescription();

    String getDescription(Locale locale) throws SDKException;

    /**
     * Adds only the doFallback flag to the one-locale overload; getTitle has the same set of three
     * overloads.
     */
    String getDescription(Locale locale, boolean doFallback) throws SDKException;

    void setDescription(String val);

    int getID();

    boolean isInstance();

    int getParentID();

    IProcessingInfo getProcessingInfo();

    Integer[] propertyIDs();

    IProperties properties();

    ISchedulingInfo getSchedulingInfo();

    ISecurityInfo getSecurityInfo();

    ISecurityInfo2 getSecurityInfo2() throws SDKException;

    String getTitle();

    String getTitle(Locale locale) throws SDKException;

    String getTitle(Locale locale, boolean doFallback) throws SDKException;

    void setTitle(String title);

    IFiles getFiles() throws SDKException;

    /**
     * Takes a locale and a LocaleOption, whereas getFiles() takes neither.
     */
    IFiles getFiles(Locale locale, IInfoObject.LocaleOption option) throws SDKException;

    List<Locale> getFileLocales() throws SDKException;

    String getCUID() throws SDKException;

    String getRUID() throws SDKException;

    String getParentCUID() throws SDKException;

    void setParentID(int parentId);

    void save() throws SDKException;

    String getKind() throws SDKException;

    void setCommitLevel(int cl) throws SDKException;

    String getSpecificKind() throws SDKException;

    /** How the files of a locale are found. */
    enum LocaleOption
    {
        DEFAULT, FALLBACK, CREATE_IF_NOT_EXIST
    }
}
