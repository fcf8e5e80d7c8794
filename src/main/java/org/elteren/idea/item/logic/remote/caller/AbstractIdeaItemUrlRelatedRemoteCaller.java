/*
 * Reads and checks the URL request parameter for item callers whose items carry a link. Problems
 * are added as numbered errors to a caller-supplied error map instead of being thrown.
 * validateAndGetUrl checks that the URL is present, validateUrlLength checks it against a
 * caller-chosen maximum, and getUrl reads it with no checks.
 */
package org.elteren.idea.item.logic.remote.caller;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.entity.result.idea.RemoteCallerValidationHolder;
import org.elteren.idea.entity.result.ideaitem.AbstractLinkIdeaItem;
import org.elteren.idea.util.RemoteApiParameterUtil;
import org.elteren.idea.util.RemoteCallerRelatedUtil;

public abstract class AbstractIdeaItemUrlRelatedRemoteCaller<T extends AbstractLinkIdeaItem> extends AbstractIdeaItemRelatedRemoteCaller<T> {
    
    private final short ERR_CODE_URL_REQUIRED = 3201;
    private final String ERR_CODE_URL_REQUIRED_MSG = "remote.caller.idea.item.url.related.url.required";
    
    private final short ERR_CODE_URL_LENGTH_EXCEEDS = 3202;
    private final String ERR_CODE_URL_LENGTH_EXCEEDS_MSG = "remote.caller.idea.item.url.length.exeed";
    
    /**
     * Created during field initialisation as an inner instance of the inherited
     * remoteApiParameterUtil, so that object must already be non-null when this caller is
     * constructed.
     */
    protected RemoteApiParameterUtil.IdeaItemUrlRelatedApiParas ideaItemUrlRelatedApiParas = remoteApiParameterUtil.new IdeaItemUrlRelatedApiParas();
    
    
    /**
     * The raw value is returned even when blank, so callers must consult errDataRef, not the
     * return value, to learn whether the URL was accepted.
     */
    protected String validateAndGetUrl(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef){
        String url = RemoteCallerRelatedUtil.getParameterValue(parameterMap, ideaItemUrlRelatedApiParas.URL); 
        if (StringUtils.isBlank(url)){
            errDataRef.put(ERR_CODE_URL_REQUIRED, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_URL_REQUIRED_MSG));
        }
        return url;
    }
    
    /**
     * Blank URLs are skipped because the required check reports them. For example, a 300-character
     * URL with length 255 records code 3202, with 255 passed into the validation holder.
     */
    protected void validateUrlLength(String url, int length, Map<Short, RemoteCallerValidationHolder> errDataRef){
        if (StringUtils.isNotBlank(url)){
            if (url.length() > length) errDataRef.put(ERR_CODE_URL_LENGTH_EXCEEDS, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_URL_LENGTH_EXCEEDS_MSG, length));
        }

    }
    
    protected String getUrl(Map<String, String[]> parameterMap){
        return RemoteCallerRelatedUtil.getParameterValue(parameterMap, ideaItemUrlRelatedApiParas.URL);
    }
    

}
