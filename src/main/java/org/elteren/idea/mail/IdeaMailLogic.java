/*
 * Builds and sends notification mails about ideas: new item posts, item status changes, visitor
 * messages to idea members, and collaborator requests, acceptances, rejections and direct
 * additions. Each notify method first gets its recipients, either from an idea loaded through
 * IdeaLogic or IdeaItemLogic or from names and addresses the caller passes in. For each recipient
 * it picks a subject from a language-tagged subject list and renders a Velocity template chosen by
 * language. It then hands both to MailLogic. Every sender object built here uses the configured
 * support address, optionally labelled with a person's name, and a separate helper checks a
 * reCAPTCHA answer.
 */
package org.elteren.idea.mail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import net.tanesha.recaptcha.ReCaptchaImpl;
import net.tanesha.recaptcha.ReCaptchaResponse;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.entity.type.Captcha;
import org.elteren.common.entity.type.LinkMailUser;
import org.elteren.common.logic.mail.MailLogic;
import org.elteren.common.util.LinkCommonDateUtils;
import org.elteren.idea.entity.result.common.LangValuePair;
import org.elteren.idea.entity.result.common.LinkIdeaUser;
import org.elteren.idea.entity.result.common.LinkUser;
import org.elteren.idea.entity.result.idea.LinkIdea;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.idea.logic.idea.IdeaLogic;
import org.elteren.idea.logic.item.IdeaItemLogic;
import org.elteren.idea.logic.user.UserCommonLogic;
import org.elteren.idea.util.SystemProperties;
import org.elteren.service.entity.db.idea.IdeaUser;
import org.elteren.service.entity.db.idea.item.IdeaItem;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.param.mail.MailUser;
import org.elteren.service.entity.type.CollaboratorStatus;
import org.elteren.service.entity.type.MailContentType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring bean whose collaborators are field-injected; it keeps no per-call state, so one instance
 * serves all callers.
 */
@Component
public class IdeaMailLogic {

    /**
     * Source of the idea views whose creator, collaborator list, title and URLs drive recipient
     * lists and template values.
     */
    @Autowired
    private IdeaLogic ideaLogic;
    /**
     * Turns a user id into a LinkUser with mail, language and localized names; used by getLinkUser
     * and getLinkUsers.
     */
    @Autowired
    private UserCommonLogic userCommonLogic;
    /**
     * Loads the item whose status change is reported.
     */
    @Autowired
    private IdeaItemLogic ideaItemLogic;
    /**
     * Does the actual sending; regular messages take an explicit sender here, system messages are
     * sent without one.
     */
    @Autowired
    private MailLogic mailLogic;
    
    
    /**
     * Notifies the idea creator and collaborators about a new idea item, except the posting user.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void notifyNewIdeaItemPost(long ideaId, long loginUserId, List<LangValuePair> subjects,
                                      String langCode) {

        // REQUIRES_NEW makes this lookup run in its own transaction, suspending any transaction
        // the caller holds; a null idea makes the overload below send nothing.
        LinkIdea linkIdea = ideaLogic.getDetailLinkIdeaById(ideaId, langCode);

        notifyNewIdeaItemPost(linkIdea, loginUserId, subjects, langCode);

    }

    /**
     * Recipients are the creator plus every entry of the collaborator list, whatever its
     * collaborator status, minus the posting user; each gets a subject and an HTML body in their
     * own language.
     */
    public void notifyNewIdeaItemPost(LinkIdea linkIdea, long loginUserId, List<LangValuePair> subjects,
                                      String langCode) {


        if (linkIdea != null) {
            List<LinkUser> users = new ArrayList<LinkUser>();

            // ArrayList.addAll throws on a null collection, so the creator alone is used when the
            // idea has no collaborator list.
            if (linkIdea.getCollaboratorList() == null) {
                users.add(linkIdea.getCreator());
            } else {
                users.addAll(linkIdea.getCollaboratorList());
                users.add(linkIdea.getCreator());
            }

            // Drops every entry whose user id equals loginUserId, so the poster is not mailed even
            // if listed both as creator and as collaborator.
            users = this.prepareMailSendUserList(loginUserId, users);

            for (LinkUser linkUser : users) {
                // Users without a mail address are skipped so the rest of the loop still runs.
                if (StringUtils.isNotEmpty(linkUser.getMail())) {
                    MailUser receiver = new LinkMailUser(linkUser.getName(), linkUser.getMail());
                    // Subject and template follow the recipient's language code, not the langCode
                    // argument, so mixed-language teams each get their own text.
                    String subject = this.getSubject(subjects, linkUser.getLanguage().getCode());
                    String mailBody = this.getNotifyNewIdeaMailBodyText(linkIdea.getTitle(), linkUser.getNameList(),
                            linkIdea.getIdeaDetailUrl(), linkUser.getLanguage().getCode());
                    receiver.setEmail(linkUser.getMail());
                    receiver.setName(linkUser.getName());
                    // Only the support address with no personal name, unlike the collaborator
                    // mails, which label it with a person's name.
                    MailUser sender = this.getSendingMailUser();
                    this.mailLogic.sendRegularMessage(sender, receiver, subject, mailBody, MailContentType.TEXT_HTML);
                }
            }
        }
    }

    /**
     * Mails the creator of one item about the item's current status; the item's idea supplies the
     * title and link.
     */
    public void notifyIdeaItemStatusChange(long ideaId, long ideaItemId, List<LangValuePair> subjects, String langCode) {

        IdeaItem ideaItem = this.ideaItemLogic.getIdeaItem(ideaId, ideaItemId);

        // Builds the view from the item's own idea entity rather than loading the idea again by
        // id.
        LinkIdea linkIdea = ideaLogic.getLinkIdea(ideaItem.getIdea(), langCode);
        
        // The recipient is the item's creator, looked up in langCode; a null user or empty address
        // means no mail is sent.
        LinkUser linkUser = this.getLinkUser(ideaItem.getCreatorId(), langCode);
        
        if (linkUser != null && StringUtils.isNotEmpty(linkUser.getMail())) {
          MailUser receiver = new LinkMailUser(linkUser.getName(), linkUser.getMail());
          String subject = this.getSubject(subjects, linkUser.getLanguage().getCode());
          // The template receives the IdeaItemStatus value itself under status, so its wording
          // depends on how the template prints that value.
          String mailBody = this.getNotifyIdeaItemStatusChangeMailBodyText(linkIdea.getTitle(), linkUser.getNameList(),
            linkIdea.getIdeaDetailUrl(), ideaItem.getStatus(), linkUser.getLanguage().getCode());
          MailUser sender = this.getSendingMailUser();
          receiver.setEmail(linkUser.getMail());
          receiver.setName(linkUser.getName());
          this.mailLogic.sendRegularMessage(sender, receiver, subject, mailBody, MailContentType.TEXT_HTML);
        }

    }

    /**
     * Relays a visitor's message as plain text to the idea's creator and accepted collaborators,
     * then sends the visitor a confirmation.
     */
    public void sendMessageToIdeaUsers(long ideaId, String senderName, String senderEmail, List<LangValuePair> subjects,
            String userMailSubject, String refererUrl, String message, String langCode) {
        LinkIdea linkIdea = ideaLogic.getLinkIdeaById(ideaId, langCode);
        if (linkIdea != null) {
            List<LinkUser> linkUserList = new ArrayList<LinkUser>();
            linkUserList.add(linkIdea.getCreator());
            for (LinkIdeaUser collaborator : linkIdea.getCollaboratorList()) {
                // Only accepted collaborators are members; a pending request gets no visitor mail.
                if (collaborator.getCollaboratorStatus() == CollaboratorStatus.ACCEPT) {
                    linkUserList.add(collaborator);
                }
            }
            // The creator is always added above, so the list is never empty here; in practice only
            // a blank senderName stops all mail, the confirmation included.
            if (linkUserList.size() > 0 && StringUtils.isNotBlank(senderName)) {
                // The visitor's name labels the support address; the visitor's own address reaches
                // members only inside the body, through senderemail.
                MailUser sender = getSendingMailUser(senderName);
                for (LinkUser linkUser : linkUserList) {
                    // A member whose address equals senderEmail exactly (case-sensitive) gets no
                    // copy of the message, but still gets the confirmation below as the sender.
                    if (!linkUser.getMail().equals(senderEmail)) {
                        MailUser receiver = new LinkMailUser(linkUser.getName(), linkUser.getMail());
                        String subject = this.getSubject(subjects, linkUser.getLanguage().getCode());
                        receiver.setEmail(linkUser.getMail());
                        receiver.setName(linkUser.getName());
                        // The localized subject becomes the subject line; the body shows the
                        // visitor's own userMailSubject.
                        String mailBody = getIdeaUsersMessageMailBodyText(senderName, refererUrl, senderEmail, subject, userMailSubject, message,
                                linkUser.getLanguage().getCode());
                        this.mailLogic.sendRegularMessage(sender, receiver, subject, mailBody, MailContentType.TEXT_PLAIN);
                    }
                }
                // send a confirmation mail to senderEmail
                MailUser receiver = new LinkMailUser(senderName, senderEmail);
                // The confirmation uses the current request's preferred language from
                // LinkActionContext, not langCode or any member's setting.
                String subject = this.getSubject(subjects, LinkActionContext.getPreferredLanguage().getCode());
                String mailBody = getSenderConfirmationMessageMailBodyText(senderName, refererUrl, senderEmail, subject, userMailSubject, message,
                        LinkActionContext.getPreferredLanguage().getCode());
                // Sent as a system message, so no visitor-labelled sender object is passed for the
                // confirmation.
                this.mailLogic.sendSystemMessage(receiver, subject, mailBody, MailContentType.TEXT_PLAIN);
            }
        }
    }

    /**
     * Checks the captcha answer with the reCAPTCHA service.
     * 
     * @param remoteAddress
     * @param captcha
     * @return
     */
    public ReCaptchaResponse getReCaptchaResponse(String remoteAddress, Captcha captcha) {
        // A new client is built per call and given the private key from SystemProperties before
        // checkAnswer. checkAnswer then sends the remote address, challenge and response to the
        // reCAPTCHA service, and callers read isValid on the returned response.
        ReCaptchaImpl reCaptcha = new ReCaptchaImpl();
        reCaptcha.setPrivateKey(SystemProperties.getInstance().getCaptchaPrivateKey());

        String challenge = captcha.getChallenge();
        String responseString = captcha.getResponse();
        return reCaptcha.checkAnswer(remoteAddress, challenge, responseString);
    }

    /**
     * Tells the creator and accepted collaborators that requestorName asked to join; each
     * recipient is addressed in their own language.
     */
    public void notifyNewIdeaCollaboratorRequest(long ideaId, List<LangValuePair> subjects, String requestorName, String requestorUrl,
            String langCode) {
        LinkIdea linkIdea = ideaLogic.getLinkIdeaById(ideaId, langCode);

        if (linkIdea != null) {
            List<LinkUser> linkUserList = new ArrayList<LinkUser>();
            linkUserList.add(linkIdea.getCreator());
            linkUserList.addAll(linkIdea.getCollaboratorList());
            boolean isValid = false;
            MailUser sender = this.getSendingMailUser(requestorName);
            for (LinkUser linkUser : linkUserList) {
                // isValid is reset for each user: entries that are not a LinkIdeaUser always pass,
                // while LinkIdeaUser entries pass only with ACCEPT status, so pending or refused
                // collaborators are not mailed.
                isValid = true;
                if (linkUser instanceof LinkIdeaUser) {
                    LinkIdeaUser linkIdeaUser = (LinkIdeaUser) linkUser;
                    if (linkIdeaUser.getCollaboratorStatus() != CollaboratorStatus.ACCEPT) {
                        isValid = false;
                    }
                }

                if (isValid) {
                    MailUser receiver = new LinkMailUser(linkUser.getName(), linkUser.getMail());
                    String subject = this.getSubject(subjects, linkUser.getLanguage().getCode());
                    receiver.setEmail(linkUser.getMail());

                    // Here the display name is the recipient's localized name chosen by
                    // getUserName, and the same name is greeted in the body through
                    // receiver.getName().
                    receiver.setName(this.getUserName(linkUser.getNameList(), linkUser.getLanguage().getCode()));
                    String mailBody = this.getNotifyNewIdeaCollaboratorRequestText(requestorName, receiver.getName(), requestorUrl,
                            linkIdea.getIdeaDetailPageUrl(), linkUser.getLanguage().getCode());
                    mailLogic.sendRegularMessage(sender, receiver, subject, mailBody, MailContentType.TEXT_HTML);
                }
            }
        }
    }

    /**
     * Sends the requester the acceptance mail; nothing is loaded, and langCode picks both the
     * subject and the template.
     */
    public void notifyIdeaCollaboratorRequestAccepted(String ideaUrl, String receiverName, String senderName, String receiverMail,
            String langCode, List<LangValuePair> subjects) {
        MailUser sender = this.getSendingMailUser(senderName);
        MailUser receiver = new LinkMailUser(receiverName, receiverMail);
        receiver.setEmail(receiverMail);
        receiver.setName(receiverName);
        String subject = this.getSubject(subjects, langCode);
        String mailBody = this.getNotifyIdeaCollaboratorRequestAcceptText(receiverName, ideaUrl, langCode);
        mailLogic.sendRegularMessage(sender, receiver, subject, mailBody, MailContentType.TEXT_HTML);
    }

    /**
     * Same flow as the acceptance mail, with the rejection template.
     */
    public void notifyIdeaCollaboratorRequestRejected(String ideaUrl, String receiverName, String senderName, String receiverMail,
            String langCode, List<LangValuePair> subjects) {
        MailUser sender = this.getSendingMailUser(senderName);
        MailUser receiver = new LinkMailUser(receiverName, receiverMail);
        receiver.setEmail(receiverMail);
        receiver.setName(receiverName);
        String subject = this.getSubject(subjects, langCode);
        String mailBody = this.getNotifyIdeaCollaboratorRequestRejectText(receiverName, ideaUrl, langCode);
        mailLogic.sendRegularMessage(sender, receiver, subject, mailBody, MailContentType.TEXT_HTML);
    }

    /**
     * Tells a user they were added as collaborator; senderAccountUrl lets the template link to the
     * account of the user who added them.
     */
    public void notifyUserAddedAsCollaborator(String ideaUrl, List<LangValuePair> subjects,
                                              String senderName, String receiverName, String receiverMail, String senderAccountUrl,
                                              String langCode) {
        MailUser sender = this.getSendingMailUser(senderName);
        MailUser receiver = new LinkMailUser(receiverName, receiverMail);
        receiver.setEmail(receiverMail);
        receiver.setName(receiverName);
        String subject = this.getSubject(subjects, langCode);
        String mailBody = this.getNotifyUserAddedAsCollaboratorText(ideaUrl, senderName, receiverName,
          senderAccountUrl, langCode);
        mailLogic.sendRegularMessage(sender, receiver, subject, mailBody, MailContentType.TEXT_HTML);
    }

    private String getNotifyUserAddedAsCollaboratorText(String ideaUrl, String senderName, String receiverName,
                                                        String senderAccountUrl, String langCode) {
        // VelocityFileNameHandler maps the language code to a template file, and LinkVelocity
        // fills the keys the template refers to by name, so renaming a key here breaks the
        // template's text.
        String velocityFileName = VelocityFileNameHandler.getUserAddedAsCollaboratorFileName(langCode);
        LinkVelocity linkVelocity = new LinkVelocity(velocityFileName);
        linkVelocity.addContext("ideaPath", ideaUrl);
        linkVelocity.addContext("receiverName", receiverName);
        // sentDate is the server's current time at rendering, formatted by LinkCommonDateUtils.
        linkVelocity.addContext("sentDate", LinkCommonDateUtils.getDateStringByDate(Calendar.getInstance().getTime()));
        linkVelocity.addContext("senderName", senderName);
        linkVelocity.addContext("senderAccountUrl", senderAccountUrl);
        return linkVelocity.getText();
    }

    private String getNotifyIdeaCollaboratorRequestRejectText(String receiverName, String ideaUrl, String langCode) {
        // Only the receiver's name and the idea link are passed; the template carries the rest of
        // the wording.
        String velocityFileName = VelocityFileNameHandler.getRequestJoinCollaboratorRejectTemplateFileName(langCode);
        LinkVelocity linkVelocity = new LinkVelocity(velocityFileName);
        linkVelocity.addContext("receiverName", receiverName);
        linkVelocity.addContext("ideaPath", ideaUrl);
        return linkVelocity.getText();
    }

    private String getNotifyIdeaCollaboratorRequestAcceptText(String receiverName, String ideaUrl, String langCode) {
        String velocityFileName = VelocityFileNameHandler.getRequestJoinCollaboratorAcceptTemplateFileName(langCode);
        LinkVelocity linkVelocity = new LinkVelocity(velocityFileName);
        linkVelocity.addContext("receiverName", receiverName);
        linkVelocity.addContext("ideaPath", ideaUrl);
        return linkVelocity.getText();
    }

    private String getNotifyNewIdeaCollaboratorRequestText(String requestorAccount, String receiverName,
            String requestorUrl, String ideaUrl, String langCode) {
        // requestorAccount fills senderAccountName; ideaUrl goes in unchanged, without the system
        // URL prefix the item-post bodies add.
        String velocityFileName = VelocityFileNameHandler.getRequestJoinCollaboratorTemplateFileName(langCode);
        LinkVelocity linkVelocity = new LinkVelocity(velocityFileName);
        linkVelocity.addContext("receiverName", receiverName);
        linkVelocity.addContext("senderAccountName", requestorAccount);
        linkVelocity.addContext("ideaPath", ideaUrl);
        linkVelocity.addContext("sentDate", LinkCommonDateUtils.getDateStringByDate(Calendar.getInstance().getTime()));
        linkVelocity.addContext("senderAccountUrl", requestorUrl);
        return linkVelocity.getText();
    }

    private String getNotifyNewIdeaMailBodyText(String ideaTitle, List<LangValuePair> nameList, String ideaDetailsUrl, String langCode) {
        String velocityFileName = VelocityFileNameHandler.getNewItemPostTemplateFileName(langCode);
        LinkVelocity linkVelocity = new LinkVelocity(velocityFileName);
        linkVelocity.addContext("ideaName", ideaTitle);
        // ideaPath is absolute: the configured system URL and the idea's relative detail URL are
        // joined by plain concatenation, so the detail URL must continue the system URL directly.
        linkVelocity.addContext("ideaPath", SystemProperties.getInstance().getSystemUrl() + ideaDetailsUrl);
        // The greeting name is chosen for langCode by getUserName, using the same fallback rule as
        // subjects.
        linkVelocity.addContext("userName", this.getUserName(nameList, langCode));
        return linkVelocity.getText();
    }

    private String getNotifyIdeaItemStatusChangeMailBodyText(String ideaTitle, List<LangValuePair> nameList,
        String ideaDetailsUrl, IdeaItemStatus itemStatus, String langCode) {
        // Same keys as the item-post body plus status, so one template set can share wording.
        String velocityFileName = VelocityFileNameHandler.getNewIdeaItemStatusChangeTemplateFileName(langCode);
        LinkVelocity linkVelocity = new LinkVelocity(velocityFileName);
        linkVelocity.addContext("ideaName", ideaTitle);
        linkVelocity.addContext("ideaPath", SystemProperties.getInstance().getSystemUrl() + ideaDetailsUrl);
        linkVelocity.addContext("userName", this.getUserName(nameList, langCode));
        linkVelocity.addContext("status", itemStatus);
        return linkVelocity.getText();
    }
    
    /**
     * The subject parameter is not put in the context; the template's subject is the visitor's
     * userMailSubject, and langCode only picks the template file.
     */
    private String getIdeaUsersMessageMailBodyText(String senderName, String refererUrl, String senderEmail, String subject,
            String userMailSubject, String message, String langCode) {
        String velocityFileName = VelocityFileNameHandler.getIdeaUserMessageTemplateFileName(langCode);

        LinkVelocity linkVelocity = new LinkVelocity(velocityFileName);
        // datetime is the moment the body is rendered, so each member's copy may carry a slightly
        // different time.
        linkVelocity.addContext("datetime", LinkCommonDateUtils.getDateStringByDate(new Date()));
        linkVelocity.addContext("refererurl", refererUrl);
        linkVelocity.addContext("senderemail", senderEmail);
        linkVelocity.addContext("subject", userMailSubject);
        linkVelocity.addContext("message", message);
        linkVelocity.addContext("sendername", senderName);
        
        return linkVelocity.getText();
    }

    private String getSenderConfirmationMessageMailBodyText(String senderName, String refererUrl, String senderEmail, String subject,
            String userMailSubject, String message, String langCode) {
        // Same keys as the member message, so the visitor sees exactly what was relayed; only the
        // template file differs.
        String velocityFileName = VelocityFileNameHandler.getSenderConfirmationMessageTemplateFileName(langCode);
        LinkVelocity linkVelocity = new LinkVelocity(velocityFileName);
        linkVelocity.addContext("datetime", LinkCommonDateUtils.getDateStringByDate(new Date()));
        linkVelocity.addContext("refererurl", refererUrl);
        linkVelocity.addContext("senderemail", senderEmail);
        linkVelocity.addContext("subject", userMailSubject);
        linkVelocity.addContext("message", message);
        linkVelocity.addContext("sendername", senderName);
        return linkVelocity.getText();
    }
    
    private MailUser getSendingMailUser() {
        // Both overloads read the support sender address from SystemProperties on each call; this
        // one passes no personal name.
        String fromAddress = SystemProperties.getInstance().getMailSupportSenderAddress();
        return new MailUser("", fromAddress);
    }

    private MailUser getSendingMailUser(String name) {
        String fromAddress = SystemProperties.getInstance().getMailSupportSenderAddress();
        return new MailUser(name, fromAddress);
    }

    /**
     * The user, who triggers the mail process should not get a corresponding action mail. Hence the user should be removed from the send list.
     */
    private List<LinkUser> prepareMailSendUserList(long loginUserId, List<LinkUser> users) {
        // Removes entries in place through the iterator, which avoids
        // ConcurrentModificationException, and returns the same list object; a null list is
        // returned unchanged, and every entry matching loginUserId is removed.
        if (users != null) {
            Iterator<LinkUser> it = users.iterator();
            while (it.hasNext()) {
                LinkUser linkUser = it.next();
                if (linkUser.getUserId() == loginUserId) {
                    it.remove();
                }

            }
        }
        return users;
    }

    private String getSubject(List<LangValuePair> subjects, String langCode) {
        String subject = "";
        // Returns the value of the first entry whose language equals langCode; failing that, the
        // last non-empty value seen, else the initial value. Example: with entries (de, A), (en,
        // B), asking for fr gives B, de gives A at once, and en gives B, since the match overrides
        // A and stops the loop. A matching entry with an empty value still wins.
        if (subjects != null) {
            for (LangValuePair langSubject : subjects) {
                if (langSubject.getLangCode().equals(langCode)) {
                    subject = langSubject.getValue();
                    break;
                } else {
                    if (StringUtils.isNotEmpty(langSubject.getValue())) {
                        subject = langSubject.getValue();
                    }
                }
            }
        }
        return subject;
    }

    private String getUserName(List<LangValuePair> names, String langCode) {
        String userName = "";
        // Same selection rule as getSubject, applied to a user's localized names.
        if (names != null) {
            for (LangValuePair langInfo : names) {
                if (langInfo.getLangCode().equals(langCode)) {
                    userName = langInfo.getValue();
                    break;
                } else {
                    if (StringUtils.isNotEmpty(langInfo.getValue())) {
                        userName = langInfo.getValue();
                    }
                }
            }
        }
        return userName;
    }

    protected LinkUser getLinkUser(long userId, String langCode) {
        // The protected lookup helpers both go through UserCommonLogic.
        return this.userCommonLogic.getUserByUserId(userId, langCode);
    }

    protected List<LinkUser> getLinkUsers(LinkedHashSet<IdeaUser> ideaUsers, String langCode) {
        List<LinkUser> linkUsers = new ArrayList<LinkUser>();
        // Keeps the set's insertion order and adds whatever the lookup returns for each user, null
        // included; a null set yields an empty list.
        if (ideaUsers != null) {
            for (IdeaUser ideaUser : ideaUsers) {
                LinkUser linkUser = this.userCommonLogic.getUserByUserId(ideaUser.getUser().getId(), langCode);
                linkUsers.add(linkUser);
            }
        }
        return linkUsers;
    }
}
