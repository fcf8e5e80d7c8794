package org.elteren.common.entity.type;

/**
 * A message a user writes to an idea's members through the contact form. The sender exists from
 * construction on, so a form can fill its name and address directly.
 */
public class LinkMail {

    private final LinkMailUser sender = new LinkMailUser(null, null);

    private String subject;

    private String text;

    /**
     * Whether the sender may send the message.
     */
    private boolean sendAuth;

    /**
     * The HTML of the reCAPTCHA widget the form shows.
     */
    private String captchaHtml;

    public LinkMailUser getSender() {
        return sender;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSendAuth() {
        return sendAuth;
    }

    public void setSendAuth(boolean sendAuth) {
        this.sendAuth = sendAuth;
    }

    public String getCaptchaHtml() {
        return captchaHtml;
    }

    public void setCaptchaHtml(String captchaHtml) {
        this.captchaHtml = captchaHtml;
    }
}
