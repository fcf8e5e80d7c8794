/*
 * Sends idea-related mails: a notice when a new item is posted, a notice when an item's status
 * changes, and a user-written message to an idea's users that is gated on sender details and a
 * reCAPTCHA check. Mail subjects come from a message key looked up once for each fixed language
 * code, so the mail logic gets one subject per language. Every handler writes a JSON object to the
 * stream and returns "json".
 */
package org.elteren.idea.action.mail;

import com.opensymphony.xwork2.util.LocalizedTextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sf.json.JSONObject;
import net.tanesha.recaptcha.ReCaptchaResponse;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.entity.type.Captcha;
import org.elteren.common.entity.type.LinkMail;
import org.elteren.idea.action.AbstractAction;
import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.common.LangValuePair;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.idea.mail.IdeaMailLogic;
import org.elteren.idea.util.SystemProperties;
import org.springframework.beans.factory.annotation.Autowired;

public class MailAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    
    @Autowired
    private IdeaMailLogic mailLogic;
    
    private IdeaId ideaId;
    private long ideaItemId;
    /**
     * Fixed language list. Each entry adds one subject to every list built by getLangValueInfo, in
     * this order.
     */
    private String langCodes[] = {"en", "ja"};
    
    private LinkMail mailMessage;
    private Captcha captcha;
    
    /**
     * Needs ideaId to be bound first. The stream status is SUCCESS whenever the mail call returns.
     */
    public String notifyNewItemPost(){
        List<LangValuePair> subjects = getLangValueInfo("mail.label.newitemadded.mail.subject");
        mailLogic.notifyNewIdeaItemPost(ideaId.getId(), getLoginUserId(), subjects, LinkActionContext.getPreferredLanguage().getCode());
        
        JSONObject obj = new JSONObject();
        setStream(obj, SUCCESS);
        return "json";
    }
    
    /**
     * ideaItemId is a primitive, so it is 0 when the request does not supply it.
     */
    public String notifyIdeaItemStatusChange(){
        List<LangValuePair> subjects = getLangValueInfo("mail.label.itemstatuschange.mail.subject");
        mailLogic.notifyIdeaItemStatusChange(ideaId.getId(), ideaItemId, subjects, LinkActionContext.getPreferredLanguage().getCode());
        
        JSONObject obj = new JSONObject();
        setStream(obj, SUCCESS);
        return "json";
    }
    
    public String sendMessageToIdeaUsers(){
        JSONObject obj = new JSONObject();
        // The single-argument isNoneBlank is false for null, empty or whitespace-only text, so
        // both a name and an email are required before the captcha is checked. mailMessage and its
        // sender must not be null.
        if(StringUtils.isNoneBlank(mailMessage.getSender().getName()) && StringUtils.isNoneBlank(mailMessage.getSender().getEmail())){
            String remoteAddr = getRequest().getRemoteAddr();
            // The client's remote address goes to verification together with the submitted
            // captcha.
            ReCaptchaResponse reCaptchaResponse = mailLogic.getReCaptchaResponse(remoteAddr, captcha);

            if (reCaptchaResponse.isValid()){
                List<LangValuePair> subjects = getLangValueInfo("mail.label.message.from.user.subject");
                // The link is the system URL with "idea/" and the formal id appended directly, so
                // the base must already end in a separator.
                String refererUrl = SystemProperties.getInstance().getSystemUrl() + "idea/" + ideaId.getFormalId();
                mailLogic.sendMessageToIdeaUsers(ideaId.getId(), mailMessage.getSender().getName(), mailMessage.getSender().getEmail(), subjects, mailMessage.getSubject(), refererUrl, mailMessage.getText(),LinkActionContext.getPreferredLanguage().getCode());
                setStream(obj, SUCCESS);
            }else{
                // A failed captcha and a bad sender each return their own localized "msg" with the
                // ERROR status, and no mail is sent.
                obj.put("msg", getText("idea.common.message.error.captcha.invalid"));
                setStream(obj, ERROR);
            }
        }else{
            obj.put("msg", getText("idea.common.message.error.sender.invalid"));
            setStream(obj, ERROR);
        }
        return "json";
    }
    
    /**
     * For each language code, finds the key's text for that locale, starting from resources tied
     * to MailAction. It returns a list that follows langCodes, for example two pairs, "en" then
     * "ja".
     */
    private List<LangValuePair> getLangValueInfo(String key) {
        List<LangValuePair> langValues = new ArrayList<LangValuePair>();
        for (int index = 0; index < langCodes.length; index++) {
            String langCode = langCodes[index];
            String text = LocalizedTextUtil.findText(MailAction.class, key, new Locale(langCode));
            LangValuePair langInfo = getLangValue(langCode, text);
            langValues.add(langInfo);
        }
        return langValues;
    }
    
    private LangValuePair getLangValue(String langCode, String value) {
        LangValuePair langValuePair = new LangValuePair();
        langValuePair.setLangCode(langCode);
        langValuePair.setValue(value);
        return langValuePair;
    }

    public IdeaId getIdeaId() {
        return ideaId;
    }

    /**
     * Turns the request string into an IdeaId through IdeaId.create, so getId and getFormalId come
     * from that parsed value.
     */
    public void setIdeaId(String ideaId) {
        this.ideaId = IdeaId.create(ideaId);
    }

    public long getIdeaItemId() {
        return ideaItemId;
    }

    public void setIdeaItemId(long ideaItemId) {
        this.ideaItemId = ideaItemId;
    }

    public LinkMail getMailMessage() {
        return mailMessage;
    }

    public void setMailMessage(LinkMail mailMessage) {
        this.mailMessage = mailMessage;
    }

    public Captcha getCaptcha() {
        return captcha;
    }

    public void setCaptcha(Captcha captcha) {
        this.captcha = captcha;
    }
}
