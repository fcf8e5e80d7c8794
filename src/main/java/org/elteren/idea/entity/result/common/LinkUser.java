/*
 * Holds a user's profile data for display and builds the URLs for the user's image and account
 * page from the base URLs in SystemProperties. The display name and description are looked up
 * lazily from per-language lists through MultiLangLogic, using the user's language, and then
 * cached in the plain fields. Changing the list or the language after the first read therefore
 * does not change the returned value. Some getters replace a null with a default and store it: the
 * account becomes an empty string and the mail status becomes MailStatus.NONE.
 */
package org.elteren.idea.entity.result.common;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.logic.common.MultiLangLogic;
import org.elteren.idea.util.SystemProperties;
import org.elteren.service.entity.type.Language;
import org.elteren.service.entity.type.MailStatus;

public class LinkUser {

    private long userId;

    private List<LangValuePair> nameList;

    private String mail;

    private String mailAccessLevel;

    private MailStatus mailStatus;

    private String belongingTo;

    private String belongingToAccessLevel;

    private String uuid;

    private Language language;

    private String url;

    private List<LangValuePair> descriptionList;

    private String imageFile;

    private boolean available;

    private int runCount;

    private int downloadCount;

    private Date createDate;

    private Date updateDate;

    protected String account;

    protected String name;

    protected String description;

    protected long popularity;

    public String getImageUrl() {
        // Uses the user-link-data base URL, while getImageAbsaluteUrl uses the system base URL.
        // Both append the same relative path, e.g. "user/image/42" for user id 42.
        return SystemProperties.getInstance().getUserLinkDataSystemUrl() + getImageRelativeUrl();
    }

    public String getNoImageUrl() {
        return SystemProperties.getInstance().getUserLinkDataSystemUrl() + getNoImageRelativeUrl();
    }

    public String getImageRelativeUrl() {
        return "user/image/" + this.getUserId();
    }

    public String getNoImageRelativeUrl() {
        return "img/no-user-image.png";
    }

    public String getImageAbsaluteUrl() {
        return SystemProperties.getInstance().getSystemUrl() + getImageRelativeUrl();
    }

    public String getNoImageAbsaluteUrl() {
        return SystemProperties.getInstance().getSystemUrl() + getNoImageRelativeUrl();
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAccount() {
        // A null account is replaced by an empty string and stored, so getUserAccountUrl never
        // appends the text "null".
        if (account == null) {
            account = "";
        }
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * nameがemptyの場合、nameListから名前を取得する。<br>
     */
    public String getName() {
        // The lookup runs only while name is null or empty and the list has entries. The result is
        // stored in name, so later calls return it without reading nameList or language again.
        // With a null or empty list, name is returned as it is and may be null.
        if (StringUtils.isEmpty(name) && (nameList != null && nameList.size() > 0)) {
            name = MultiLangLogic.getValue(nameList, language);
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LangValuePair> getNameList() {
        return nameList;
    }

    public void setNameList(List<LangValuePair> nameList) {
        this.nameList = nameList;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMailAccessLevel() {
        return mailAccessLevel;
    }

    public void setMailAccessLevel(String mailAccessLevel) {
        this.mailAccessLevel = mailAccessLevel;
    }

    public MailStatus getMailStatus() {
        // A missing status is defaulted to NONE and stored, so getMailConfirmed can compare it
        // without a null check.
        if (mailStatus == null) {
            mailStatus = MailStatus.NONE;
        }
        return mailStatus;
    }

    public void setMailStatus(MailStatus mailStatus) {
        this.mailStatus = mailStatus;
    }

    public String getBelongingTo() {
        return belongingTo;
    }

    public void setBelongingTo(String belongingTo) {
        this.belongingTo = belongingTo;
    }

    public String getBelongingToAccessLevel() {
        return belongingToAccessLevel;
    }

    public void setBelongingToAccessLevel(String belongingToAccessLevel) {
        this.belongingToAccessLevel = belongingToAccessLevel;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public void setLangCode(String langCode) {
        // Replaces any language set earlier. It affects the name and description lookups only if
        // those values have not been cached yet.
        this.language = Language.getLanguage(langCode);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * descriptionがemptyの場合、descriptionListから詳しい説明を取得する。<br>
     */
    public String getDescription() {
        // Uses the same lazy, cached resolution as getName, but reads descriptionList with the
        // current language.
        if (StringUtils.isEmpty(description) && (descriptionList != null && descriptionList.size() > 0)) {
            description = MultiLangLogic.getValue(descriptionList, language);
        }
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<LangValuePair> getDescriptionList() {
        return descriptionList;
    }

    public void setDescriptionList(List<LangValuePair> descriptionList) {
        this.descriptionList = descriptionList;
    }

    public boolean isImageFileExist() {
        // Strips the PNG data-URI prefix before the blank check, so the bare prefix
        // "data:image/png;base64," gives false. StringUtils.replace returns null for null input
        // and isNotBlank(null) is false, so a null imageFile also gives false.
        return StringUtils.isNotBlank(StringUtils.replace(getImageFile(), "data:image/png;base64,", ""));
    }

    public String getImageFile() {
        return imageFile;
    }

    public void setImageFile(String imageFile) {
        this.imageFile = imageFile;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public int getRunCount() {
        return runCount;
    }

    public void setRunCount(int runCount) {
        this.runCount = runCount;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public long getPopularity() {
        return popularity;
    }

    public void setPopularity(long popularity) {
        this.popularity = popularity;
    }
    
    public String getUserAccountUrl() {
        // Appends "user/" and the account to the system base URL. With no account, getAccount
        // returns an empty string and the path ends in "user/".
        return SystemProperties.getInstance().getSystemUrl() + "user/" + getAccount();
    }
    
    public String getMailConfirmed() {
        // The address is returned only when the mail status is SUCCESS. Any other status,
        // including the defaulted NONE, yields an empty string rather than null.
        if (getMailStatus() == MailStatus.SUCCESS) {
            return mail;
        }
        return "";
    }
}
