/*
 * Static helpers for remote calls: reading request parameter maps, parsing yyyy/MM/dd dates, and
 * building RemoteCallerValidationHolder objects that carry a message key and its parameters.
 */
package org.elteren.idea.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.entity.result.idea.RemoteCallerValidationHolder;

public class RemoteCallerRelatedUtil {
	// get parameter value
	public static String getParameterValue(Map<String, String[]> parameterMap, String keyName){
		String paraVal = null;
		
		if (StringUtils.isNotBlank(keyName) && parameterMap != null && parameterMap.size() > 0){
			String[] paraVals = parameterMap.get(keyName);
			if (paraVals != null && paraVals.length == 1){
				paraVal = paraVals[0];
			}		
		}		
		
		return paraVal;
	}
	
	/**
	 * Returns the map's own array, of any length, or null for a blank key or an empty map.
	 */
	public static String[] getParameterValues(Map<String, String[]> parameterMap, String keyName){
		String[] paraVals = null;
		
		if (StringUtils.isNotBlank(keyName) && parameterMap != null && parameterMap.size() > 0){
			paraVals = parameterMap.get(keyName);	
		}		
		
		return paraVals;
	}

    /**
     * A blank string returns null instead of throwing. Otherwise the default lenient
     * SimpleDateFormat parses from the start of the string, so input not starting with a
     * yyyy/MM/dd date throws ParseException.
     */
    public static Date validateDate(String date) throws ParseException {
        Date parsedDate = null;

        if (StringUtils.isNotBlank(date)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");

            parsedDate = simpleDateFormat.parse(date);
        }

        return parsedDate;
    }

	/**
	 * Returns null for a blank key, so callers must check the result; the parameters are added in
	 * the given order.
	 */
	public static RemoteCallerValidationHolder getRemoteCallerValidationHolder(String messageKey, Object...paras) {
		RemoteCallerValidationHolder remoteCallerValidationHolder = null;
		
		if (StringUtils.isNotBlank(messageKey)) {
			remoteCallerValidationHolder = new RemoteCallerValidationHolder();
			remoteCallerValidationHolder.setMessageKey(messageKey);
			
			if (paras != null && paras.length > 0) {
				for (Object para : paras) {
					remoteCallerValidationHolder.addParameter(para);
				}
			}
		}
		
		return remoteCallerValidationHolder;
	}
	
	/**
	 * Equivalent to the varargs form with no parameters.
	 */
	public static RemoteCallerValidationHolder getRemoteCallerValidationHolder(String messageKey) {
		RemoteCallerValidationHolder remoteCallerValidationHolder = null;
		
		if (StringUtils.isNotBlank(messageKey)) {
			remoteCallerValidationHolder = new RemoteCallerValidationHolder();
			remoteCallerValidationHolder.setMessageKey(messageKey);
		}
		
		return remoteCallerValidationHolder;
	}
}
