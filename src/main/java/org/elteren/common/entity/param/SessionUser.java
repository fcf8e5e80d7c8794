/*
 * Holds the signed-in user's identity for the session: every field but language is final and fixed
 * by the constructor, and being Serializable lets the session store or move the object.
 */
package org.elteren.common.entity.param;

import java.io.Serializable;

import org.elteren.service.entity.type.Language;

/**
 * The signed-in user as the session keeps it.
 */
public class SessionUser implements Serializable {

    /**
     * Explicit version id, so a stored session stays readable when the class changes compatibly.
     */
    private static final long serialVersionUID = -3482018853431286744L;

    private final long id;

    private final String account;

    private final boolean admin;

    private final String name;

    private final String mail;

    private final String provider;

    private final String instanseId;

    /**
     * The only mutable field; it stays null until setLanguage is called.
     */
    private Language language;

    /**
     * Takes every identity value at once; argument order matters, since four adjacent String
     * parameters cannot be told apart by type.
     */
    public SessionUser(long id, String account, boolean admin, String name, String mail, String provider,
            String instanceId) {
        this.id = id;
        this.account = account;
        this.admin = admin;
        this.name = name;
        this.mail = mail;
        this.provider = provider;
        this.instanseId = instanceId;
    }

    public long getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public boolean isAdmin() {
        return admin;
    }

    public String getName() {
        return name;
    }

    public String getMail() {
        return mail;
    }

    public String getProvider() {
        return provider;
    }

    /**
     * The id of the user system's sign-in instance.
     */
    public String getInstanceId() {
        return instanseId;
    }

    /**
     * The user's own language, or null when the user system does not give one.
     */
    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }
}
