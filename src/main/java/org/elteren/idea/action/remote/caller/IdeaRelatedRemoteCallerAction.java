/*
 * Serves the remote API endpoints that create, update, delete and read ideas, and returns the
 * result name "json" in every case. Each public method first calls isAPIAccessAllowedToUser; when
 * that returns false, the base class has already written a 401 JSON error, so nothing more is
 * done. Create, update and delete pass the raw request parameter map, the session id and the
 * uploaded image with its name to IdeaRelatedRemoteCallerLogic, then hand the result to
 * setRemoteCallerOutputStream. getIdea builds its own JSON from an idea detail map plus one map
 * per idea item.
 */
package org.elteren.idea.action.remote.caller;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.action.idea.IdeaAction;
import org.elteren.idea.entity.result.common.LangValuePair;
import org.elteren.idea.entity.result.idea.LinkIdea;
import org.elteren.idea.entity.result.idea.RemoteCallerActionResult;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItem;
import org.elteren.idea.item.logic.remote.caller.IdeaItemCommonHelperLogic;
import org.elteren.idea.logic.remote.caller.IdeaRelatedRemoteCallerLogic;
import org.elteren.idea.util.RemoteApiIdeaItemTypeUtil;
import org.springframework.beans.factory.annotation.Autowired;

public class IdeaRelatedRemoteCallerAction extends AbstractRemoteCallerAction {

    /**
     * Serial Version ID
     */
    private static final long serialVersionUID = 2002635541255020718L;

    /**
     * Remote API parameters related to the idea
     */
    private File idea_image;
    /**
     * Set only through setIdea_imageFileName, and read by the create, update and delete calls.
     */
    private String fileName;    
    
    /**
     * Hides the inherited protected field of the same type, so every call in this class goes
     * through this private instance.
     */
    @Autowired
    private IdeaRelatedRemoteCallerLogic ideaRelatedRemoteCallerLogic;

    @Autowired
    private IdeaItemCommonHelperLogic ideaItemCommonHelperLogic;

    /**
     * Creates an idea in LinkData
     * 
     * @return json result
     */
    public String createIdea() {
        // When access is denied, the 401 error output has already been set, and the method still
        // returns "json" so that output is rendered.
        if (super.isAPIAccessAllowedToUser()) {
            Map<String, String[]> parameterMap = super.getRequest()
                    .getParameterMap();
            // These three subject lists are looked up against IdeaAction's texts and passed to the
            // logic layer for the collaborator notification mails.
            List<LangValuePair> collaboratorRequestAcceptMailSubjects = super
                    .getLocalizedTexts(
                            "idea.label.idea.join.collaborator.mail.request.accept.subject",
                            IdeaAction.class);
            List<LangValuePair> collaboratorRequestRejectMailSubjects = super
                    .getLocalizedTexts(
                            "idea.label.idea.join.collaborator.mail.request.reject.subject",
                            IdeaAction.class);
            List<LangValuePair> newCollaboratorAddingMailSubject = super
                    .getLocalizedTexts(
                            "idea.label.idea.user.being.collaborator.mail.subject",
                            IdeaAction.class);

            // The session id and the uploaded image with its file name are passed along with the
            // raw parameters.
            RemoteCallerActionResult remoteCallerActionResult = ideaRelatedRemoteCallerLogic
                    .addIdeaViaRemoteApi(parameterMap, super.getRequest()
                            .getSession().getId(), idea_image, fileName,
                            collaboratorRequestAcceptMailSubjects,
                            collaboratorRequestRejectMailSubjects,
                            newCollaboratorAddingMailSubject);
            // The response is 201 Created when the result has no errors and 400 when its error map
            // is non-empty.
            super.setRemoteCallerOutputStream(remoteCallerActionResult,
                    HttpServletResponse.SC_CREATED,
                    HttpServletResponse.SC_BAD_REQUEST);
        }
        return "json";
    }

    /**
     * update idea in LinkData
     * 
     * @return json result
     */
    public String updateIdea() {
        if (super.isAPIAccessAllowedToUser()) {
            Map<String, String[]> parameterMap = super.getRequest()
                    .getParameterMap();

            List<LangValuePair> collaboratorRequestAcceptMailSubjects = super
                    .getLocalizedTexts(
                            "idea.label.idea.join.collaborator.mail.request.accept.subject",
                            IdeaAction.class);
            List<LangValuePair> collaboratorRequestRejectMailSubjects = super
                    .getLocalizedTexts(
                            "idea.label.idea.join.collaborator.mail.request.reject.subject",
                            IdeaAction.class);
            List<LangValuePair> newCollaboratorAddingMailSubject = super
                    .getLocalizedTexts(
                            "idea.label.idea.user.being.collaborator.mail.subject",
                            IdeaAction.class);

            RemoteCallerActionResult remoteCallerActionResult = ideaRelatedRemoteCallerLogic
                    .editIdeaViaRemoteApi(parameterMap, super.getRequest()
                            .getSession().getId(), idea_image, fileName,
                            collaboratorRequestAcceptMailSubjects,
                            collaboratorRequestRejectMailSubjects,
                            newCollaboratorAddingMailSubject);
            // A successful update answers 200 rather than the 201 used for create.
            super.setRemoteCallerOutputStream(remoteCallerActionResult,
                    HttpServletResponse.SC_OK,
                    HttpServletResponse.SC_BAD_REQUEST);
        }
        return "json";
    }

    /**
     * delete idea from LinkData
     * 
     * @return json result
     */
    public String deleteIdea() {
        if (super.isAPIAccessAllowedToUser()) {
            Map<String, String[]> parameterMap = super.getRequest()
                    .getParameterMap();

            // Delete receives the image fields too, though no mail subjects are built for it.
            RemoteCallerActionResult remoteCallerActionResult = ideaRelatedRemoteCallerLogic
                    .deleteIdeaViaRemoteApi(parameterMap,
                            super.getRequest().getSession().getId(),
                            idea_image, fileName);
            super.setRemoteCallerOutputStream(remoteCallerActionResult,
                    HttpServletResponse.SC_OK,
                    HttpServletResponse.SC_BAD_REQUEST);
        }

        return "json";
    }

    /**
     * get idea from LinkDta with provided parameters
     * 
     * @return json result
     */
    public String getIdea() {
        if (super.isAPIAccessAllowedToUser()) {
            Map<String, String[]> parameterMap = super.getRequest()
                    .getParameterMap();
            // Used only in the success branch below; the error branch gets its status from
            // setRemoteCallerOutputStream.
            String status = "success";

            RemoteCallerActionResult remoteCallerActionResult = ideaRelatedRemoteCallerLogic
                    .getIdeaViaRemoteApi(parameterMap);

            // if there are errors
            if (remoteCallerActionResult.getErrDataRef() != null &&
                    remoteCallerActionResult.getErrDataRef().size() > 0) {
                // The error map is known to be non-empty here, so setRemoteCallerOutputStream
                // always takes its error path and answers 400. The 200 argument is never used.
                super.setRemoteCallerOutputStream(remoteCallerActionResult,
                        HttpServletResponse.SC_OK,
                        HttpServletResponse.SC_BAD_REQUEST);
            }else{
                // get idea details
                JSONObject result = getDisplayingJsonIdeaContent(
                        remoteCallerActionResult.getLinkIdea(),
                        remoteCallerActionResult.getLangCode());
                // Item JSON is added after the idea fields, so a missing idea still yields an
                // object that can hold the items.
                result = updateIdeaJsonWithIdeaItems(result,
                        remoteCallerActionResult.getLinkIdeaItems());
                super.setJsonStreamForRemoteApi(result, status,
                        HttpServletResponse.SC_OK);
            }

        }
        return "json";
    }

    /**
     * returns json idea details
     * 
     * @param langCode
     * @return
     */
    private JSONObject getDisplayingJsonIdeaContent(LinkIdea linkIdea,
            String langCode) {
        // Returns an empty object rather than null when the idea or language is missing or the
        // detail map is empty, so the next step always gets a non-null object.
        JSONObject result = new JSONObject();
        if (linkIdea != null && StringUtils.isNotBlank(langCode)) {
            Map<String, String> ideaInfoMap = ideaRelatedRemoteCallerLogic
                    .getDisplayingIdeaDetails(linkIdea, langCode);
            if (ideaInfoMap != null && ideaInfoMap.size() > 0) {
                // getJsonObject returns null only for a null or empty map, which the size check
                // above rules out.
                result = getJsonObject(ideaInfoMap);
            }
        }
        return result;
    }

    /**
     * iterate all related ideaItems from linkIdeaItems and add to
     * ideaJson
     * 
     * @param ideaJson
     * @param linkIdeaItems
     * @return
     */
    private JSONObject updateIdeaJsonWithIdeaItems(JSONObject ideaJson,
            List<LinkIdeaItem> linkIdeaItems) {
        // With no items, the items key is left out of the response entirely, not written as an
        // empty array.
        if (ideaJson != null && linkIdeaItems != null
                && linkIdeaItems.size() > 0) {
            JSONArray ideaItems = new JSONArray();
            for (LinkIdeaItem linkIdeaItem : linkIdeaItems) {
                // The item's stored type code is turned into the type name that the helper logic
                // uses to choose which fields to display.
                String ideaItemType = RemoteApiIdeaItemTypeUtil
                        .getIdeaItemType(linkIdeaItem.getItemType());
                Map<String, String> result = ideaItemCommonHelperLogic.getDisplayingIdeaItem(
                                linkIdeaItem, ideaItemType);
                if (result != null) {
                    JSONObject ideaItemJson = getJsonObject(result);
                    // getJsonObject returns null for an empty map, so items with no displayable
                    // fields are dropped from the array.
                    if (ideaItemJson != null) {
                        ideaItems.add(ideaItemJson);
                    }
                }
            }
            // The array is stored under this key exactly as spelled, and the response field name
            // follows it.
            ideaJson.put("idea_ietms", ideaItems);

        }
        return ideaJson;
    }

    /**
     * @return the idea_image
     */
    public File getIdea_image() {
        return idea_image;
    }

    /**
     * @param idea_image
     *            the idea_image to set
     */
    public void setIdea_image(File idea_image) {
        this.idea_image = idea_image;
    }

    /**
     * @return the idea_imageFileName
     */
    public String getIdea_imageFileName() {
        // This getter name binds the property idea_imageFileName to the fileName field.
        return fileName;
    }

    /**
     * @param fileName
     *            the idea_imageFileName to set
     */
    public void setIdea_imageFileName(String fileName) {
        this.fileName = fileName;
    }
}
