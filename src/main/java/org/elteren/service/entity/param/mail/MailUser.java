package org.elteren.service.entity.param.mail;

/**
 * A mail sender or receiver: a name and a mail address.
 */
public class MailUser {

    private String name;

    private String email;

    public MailUser() {
    }

    public MailUser(String name, String email) {
        this.name = name;
        this.email = email;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
