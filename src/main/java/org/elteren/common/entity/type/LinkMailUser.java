package org.elteren.common.entity.type;

import org.elteren.service.entity.param.mail.MailUser;

/**
 * A sender or receiver of a mail sent by the idea application.
 */
public class LinkMailUser extends MailUser {

    public LinkMailUser(String name, String mail) {
        super(name, mail);
    }
}
