package com.dalvavio.jbase;

import java.io.Serializable;

/**
 * The stored password (or key file only) of a password safe database, kept in the key store under the GUID
 * made from the database's file name.
 */
public final class PasswordKey implements Serializable {
    private static final long serialVersionUID = -3017446628870451923L;

    private final String fileName;
    private final String password;
    private final boolean remembered;
    private final long creationDate;
    private final long modifyDate;
    private final String keyfilePath;
    private final boolean savedForKeyfileOnly;

    public PasswordKey(String fileName, String password, boolean remembered, long creationDate, long modifyDate,
                       String keyfilePath, boolean savedForKeyfileOnly) {
        this.fileName = fileName;
        this.password = password;
        this.remembered = remembered;
        this.creationDate = creationDate;
        this.modifyDate = modifyDate;
        this.keyfilePath = keyfilePath;
        this.savedForKeyfileOnly = savedForKeyfileOnly;
    }

    /** The GUID the key of this file is stored under. */
    public static String guidFromFileName(String fileName) {
        return Sha256Utils.sha256Text(fileName);
    }

    public String getKeyGuid() {
        return guidFromFileName(fileName);
    }

    public String getFileName() {
        return fileName;
    }

    public String getPassword() {
        return password;
    }

    public boolean isRemembered() {
        return remembered;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public String getKeyfilePath() {
        return keyfilePath;
    }

    public boolean isSavedForKeyfileOnly() {
        return savedForKeyfileOnly;
    }
}
