/*
 * Answers a tag lookup with JSON. The type field chooses which tag sources are queried for term,
 * and the combined LinkTag list is kept in the tags field. Each entry is flattened into an object
 * under the "tags" key and handed to setStream with status "success".
 */
package org.elteren.idea.action.tag;

import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.elteren.idea.action.AbstractAction;
import org.elteren.idea.entity.result.tag.LinkTag;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.idea.logic.tag.IdeaTagLogic;
import org.elteren.service.entity.type.TagCategory;
import org.springframework.beans.factory.annotation.Autowired;

public class TagAction extends AbstractAction{

    private static final long serialVersionUID = 2325303129327716316L;
    @Autowired
    private IdeaTagLogic tagLogic;
    private List<LinkTag> tags;
    private String term;
    private String type;
    
    /**
     * Returns the "json" result name; the response body is whatever fetchTags built and passed to
     * setStream.
     */
    public String tagJson(){
        JSONObject outObj=fetchTags();
        this.setStream(outObj, "success");
        return "json";
    }
    
    private JSONObject fetchTags(){
        JSONObject outObj=new JSONObject();
        // type is compared ignoring case against the enum constant names, so "normal" and "NORMAL"
        // both pick this branch; type must be set before the call.
        if(type.equalsIgnoreCase(TagCategory.NORMAL.name())) {
            tags=tagLogic.getIdeaTags(term, LinkActionContext.getPreferredLanguage().getCode());
            // The following addAll calls append to the list returned by getIdeaTags, so that list
            // must accept additions; the order is plain tags, then category tags, then status
            // tags.
            tags.addAll(tagLogic.getIdeaCategoryTags(term));
            tags.addAll(tagLogic.getIdeaStatusTags(term));
        }else if(type.equalsIgnoreCase(TagCategory.CITY.name())) {
            tags=tagLogic.getIdeaCityTags(term);
            // addAllCityOptionToTop takes the city list and returns the list to use, which
            // replaces the field's reference.
            tags=tagLogic.addAllCityOptionToTop(term,tags);
        }
        // When tags is null or empty the "tags" key is left out and the client receives an empty
        // object.
        if(tags!=null&&tags.size()>0){
            JSONArray array=new JSONArray();
            for(LinkTag tag:tags){
                JSONObject obj=new JSONObject();
                obj.put("id", tag.getTagId());
                obj.put("tagName", tag.getTagName());
                obj.put("displayName", tag.getDisplayName());
                obj.put("tagType", tag.getTagType());
                array.add(obj);
            }
            outObj.put("tags", array);
        }
        return outObj;
    }

    public List<LinkTag> getTags() {
        return tags;
    }

    public void setTags(List<LinkTag> tags) {
        this.tags = tags;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
