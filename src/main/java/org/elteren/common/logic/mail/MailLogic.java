package org.elteren.common.logic.mail;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.elteren.common.util.LinkCommonProperties;
import org.elteren.service.entity.param.mail.MailUser;
import org.elteren.service.entity.type.MailContentType;
import org.springframework.stereotype.Component;

/**
 * Sends mails through the SMTP server of the library settings (mail.smtp.host, mail.smtp.port).
 * A mail that cannot be sent is logged and dropped; callers never see the failure.
 */
@Component
public class MailLogic {

    private static final Logger LOGGER = Logger.getLogger(MailLogic.class);

    /**
     * Sends a mail from the given sender to the receiver.
     */
    public void sendRegularMessage(MailUser sender, MailUser receiver, String subject, String body,
            MailContentType type) {
        send(sender, receiver, subject, body, type);
    }

    /**
     * Sends a mail to the receiver from the system sender (mail.system.sender).
     */
    public void sendSystemMessage(MailUser receiver, String subject, String body, MailContentType type) {
        send(new MailUser(null, LinkCommonProperties.get("mail.system.sender")), receiver, subject, body, type);
    }

    private void send(MailUser sender, MailUser receiver, String subject, String body, MailContentType type) {
        Properties properties = new Properties();
        properties.put("mail.smtp.host", LinkCommonProperties.get("mail.smtp.host"));
        properties.put("mail.smtp.port", LinkCommonProperties.get("mail.smtp.port"));
        try {
            MimeMessage message = new MimeMessage(Session.getInstance(properties));
            message.setFrom(toSenderAddress(sender));
            message.setRecipient(Message.RecipientType.TO, new InternetAddress(receiver.getEmail()));
            message.setSubject(subject, "UTF-8");
            message.setContent(body, type == MailContentType.TEXT_HTML
                    ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8");
            message.setSentDate(new Date());
            Transport.send(message);
        } catch (MessagingException | UnsupportedEncodingException e) {
            LOGGER.error("mail to " + receiver.getEmail() + " not sent: " + e.getMessage(), e);
        }
    }

    /**
     * The sender's address, with the name as personal name when it is set.
     */
    private InternetAddress toSenderAddress(MailUser user) throws MessagingException, UnsupportedEncodingException {
        if (StringUtils.isNotBlank(user.getName())) {
            return new InternetAddress(user.getEmail(), user.getName(), "UTF-8");
        }
        return new InternetAddress(user.getEmail());
    }
}
