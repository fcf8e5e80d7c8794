/*
 * Routes image-type idea item requests through the shared remote API routines, and also holds an
 * uploaded file, its name and its content type, filled through the item_image accessors. Before
 * create, edit and delete, setCommonAttributes copies the file, the name and the current session
 * id into the injected image logic. The logic therefore sees this request's upload when the base
 * routine calls it. Get, publish and hide go straight to the base routines with no copying.
 */
package org.elteren.idea.item.action.remote.caller;

import java.io.File;

import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemImage;
import org.elteren.idea.item.logic.remote.caller.IdeaItemImageRelatedRemoteCallerLogic;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * IdeaのImageアイテムRelated RemoteCallerAction
 * 
 */
public class IdeaItemImageRelatedRemoteCallerAction extends IdeaItemRelatedRemoteCallerAction<LinkIdeaItemImage, IdeaItemImageRelatedRemoteCallerLogic> {

    private static final long serialVersionUID = 9014470116412228164L;

    /**
     * Upload data set through the item_image setters; each field stays null until its setter is
     * called.
     */
    private File ideaItemImage;
    private String fileName;
    /**
     * Read and written only by its own getter and setter; setCommonAttributes does not copy it
     * into the logic.
     */
    private String contentType;

    @Autowired
    private IdeaItemImageRelatedRemoteCallerLogic ideaItemImageRelatedRemoteCallerLogic;

    @Override
    public String createIdeaItem() {
        // The upload fields must be copied into the logic before the shared create runs. Get,
        // publish and hide skip this step because they send no file and never read them.
        setCommonAttributes();
        return super.performCommonIdeaItemCreate(ideaItemImageRelatedRemoteCallerLogic);
    }

    @Override
    public String editIdeaItem() {
        setCommonAttributes();
        return super.performCommonIdeaItemEdit(ideaItemImageRelatedRemoteCallerLogic);
    }

    @Override
    public String deleteIdeaItem() {
        // Delete checks the upload fields too, so it clears those of an earlier call.
        setCommonAttributes();
        return super.performCommonIdeaItemDelete(ideaItemImageRelatedRemoteCallerLogic);
    }

    @Override
    public String getIdeaItem() {
        return super.performCommonIdeaItemGet(ideaItemImageRelatedRemoteCallerLogic);
    }

    @Override
    public String publishIdeaItem() {
        return super.performCommonIdeaItemPublish(ideaItemImageRelatedRemoteCallerLogic);
    }

    @Override
    public String hideIdeaItem() {
        return super.performCommonIdeaItemHide(ideaItemImageRelatedRemoteCallerLogic);
    }
    
    public void setItem_imageFileName(String fileName){
        this.fileName = fileName;
    }
    
    public String getItem_imageFileName(String fileName){
        return this.fileName;
    }

    public File getItem_image() {
        return ideaItemImage;
    }

    public void setItem_image(File ideaItemImage) {
        this.ideaItemImage = ideaItemImage;
    }
    
    public String getItem_imageContentType() {
        return contentType;
    }

    public void setItem_imageContentType(String contentType) {
        this.contentType = contentType;
    }
    
    /**
     * Hands the values over through setters on the injected logic rather than as arguments, so
     * this must run before the base routine calls the logic. getSession() with no argument creates
     * a session when the request has none, so a session id is always available here.
     */
    private void setCommonAttributes(){
        ideaItemImageRelatedRemoteCallerLogic.setFileName(fileName);
        ideaItemImageRelatedRemoteCallerLogic.setSessionId(getRequest().getSession().getId());
        ideaItemImageRelatedRemoteCallerLogic.setUploadedFile(ideaItemImage);
    }

}
