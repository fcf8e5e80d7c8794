/*
 * Fetches a user's info messages from a remote API client configured from system properties. It
 * converts them to the common message type in the current request's preferred language. It then
 * rewrites email-validation messages so their link points at the site's account page.
 * getUserInfoMessages drives this flow, and modifyUserMessages changes the converted list in place
 * before it is returned.
 */
package org.elteren.idea.logic.common;

import java.util.List;

import org.elteren.common.api.entity.ApiUserInfoMessage;
import org.elteren.common.logic.consumer.ConsumerClientApiUserInfoMessageLogic;
import org.elteren.common.result.entity.CommonUserInfoMessage;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.idea.entity.type.UserMessageType;
import org.elteren.idea.util.ApiResultConverter;
import org.elteren.idea.util.SystemProperties;
import org.springframework.stereotype.Component;

@Component
public class UserMessageLogic {
    public List<CommonUserInfoMessage> getUserInfoMessages(long userId,
            List<Integer> codes, 
            boolean includeUserInfo,
            int start, int size) {
        
        ApiResultConverter resultConverter = new ApiResultConverter();
        // first get api user info message
        ConsumerClientApiUserInfoMessageLogic userMessageLogic = new ConsumerClientApiUserInfoMessageLogic(
                SystemProperties.getInstance().getUserLinkDataSystemUrl(),
                SystemProperties.getInstance().getNewsSystemTestServerUserName(),
                SystemProperties.getInstance().getNewsSystemTestServerPwd());
        // The codes filter, the includeUserInfo flag and the start/size paging values are passed
        // through unchanged to the remote call.
        List<ApiUserInfoMessage> apiUserMessages = userMessageLogic
                .getApiUserInfoMessageListByUserId(userId, codes, includeUserInfo, start,
                        size);
        // second convert api user info message to common one
        List<CommonUserInfoMessage> userMessages = resultConverter
                .getCommonUserInfoMessages(apiUserMessages, LinkActionContext
                        .getPreferredLanguage().getCode());
        // modify user message if validate user email
        modifyUserMessages(userMessages);
        return userMessages;
    }

    private void modifyUserMessages(List<CommonUserInfoMessage> userMessages){
        // A null or empty list is left untouched, so the caller gets back exactly what the
        // converter produced.
        if(userMessages != null && userMessages.size() > 0){
            for(CommonUserInfoMessage userInfoMessage : userMessages){
                if(userInfoMessage.getCode() == UserMessageType.VALIDATE_USER_EMAIL.getCode()){
                    // replace the link in the message with one to the account page
                    String url = new StringBuilder().append("<a href='").append(SystemProperties.getInstance().getSystemUrl())
                    .append("account'>").append(SystemProperties.getInstance().getSystemUrl())
                    .append("account").append("</a>").toString();
                    // Everything before the first "<a" is kept, and the account link is appended
                    // to it. For example, "Please verify <a href='x'>x</a>." becomes "Please
                    // verify " plus the new link, which drops the trailing "." too. A message with
                    // no "<a" keeps its whole text and gains the link at the end.
                    String[] parts = userInfoMessage.getMessage().split("<a");
                    if(parts != null && parts.length > 0){
                        String message = parts[0] + url;
                        // This updates the object held in the list, so the change reaches the list
                        // that getUserInfoMessages returns.
                        userInfoMessage.setMessage(message);
                    }
                    
                }
            }
        }
    }
}
