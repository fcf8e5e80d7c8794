package org.elteren.service.entity.type;

/**
 * The content type of a mail body.
 */
public enum MailContentType {
    TEXT_PLAIN, TEXT_HTML
}
