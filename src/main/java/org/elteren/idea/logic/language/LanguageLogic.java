/*
 * Parses a JSON object string whose keys are language codes and builds one LangValuePair per key
 * that Language.hasLanguage accepts, pairing the code with that key's string value; unrecognised
 * keys are dropped, and the list follows the object's key iteration order.
 */
package org.elteren.idea.logic.language;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.json.JSONObject;

import org.elteren.idea.entity.result.common.LangValuePair;
import org.elteren.service.entity.type.Language;
import org.springframework.stereotype.Component;

@Component
public class LanguageLogic {

	/**
	 * The suppression is needed because json-lib's keys() returns a raw Iterator.
	 */
	@SuppressWarnings("unchecked")
	public List<LangValuePair> getLangValuePairByJsonString(String jsonString) {
		JSONObject json = JSONObject.fromObject(jsonString);

		List<LangValuePair> langValuePairList = new ArrayList<LangValuePair>();
		Iterator<Object> keyIterator = json.keys();
		while (keyIterator.hasNext()) {
			String langCode = keyIterator.next().toString();
			if (Language.hasLanguage(langCode)) {
				String value = json.getString(langCode);
				LangValuePair pair = getLangValuePair(value, langCode);
				langValuePairList.add(pair);
			}
		}

		return langValuePairList;
	}

	private LangValuePair getLangValuePair(String name, String langCode) {
		LangValuePair pair = new LangValuePair();
		pair.setLangCode(langCode);
		pair.setValue(name);

		return pair;
	}

}
