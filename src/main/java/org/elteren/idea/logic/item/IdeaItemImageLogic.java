/*
 * Reads, creates, updates, changes the status of and deletes the image items of an idea,
 * converting between the stored IdeaItemImage entity and the LinkIdeaItemImage result object.
 * saveIdeaItemImage routes a request to the add or update path by isNew. Every path that writes
 * merges through a fresh IdeaItemImageAccessor and converts the merged entity back through
 * getLinkIdeaItemImage, which also resolves the creator and updater users. Image files are handled
 * beside the rows: an uploaded temp file is copied into the item's image file as png, and deleting
 * an item also removes the item directory. The private read, add, update and status methods return
 * an empty LinkIdeaItemImage rather than null when there is nothing to return.
 */
package org.elteren.idea.logic.item;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemImage;
import org.elteren.idea.entity.type.AddTo;
import org.elteren.idea.logic.file.FileLogic;
import org.elteren.idea.logic.user.UserCommonLogic;
import org.elteren.idea.util.FileUtil;
import org.elteren.service.accessor.db.idea.item.IdeaItemImageAccessor;
import org.elteren.service.accessor.file.IdeaFileAccessor;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemImage;
import org.elteren.service.entity.db.idea.item.IdeaItemImageType;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.file.IdeaItemFile;
import org.elteren.service.entity.file.IdeaItemTempFile;
import org.elteren.service.entity.type.IdeaFileType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Idea Item Image Logic
 * Retrieve, persist, maintain, and delete, the Idea Item Image data.
 *
 */
@Component
public class IdeaItemImageLogic extends IdeaItemLogic {

    /**
     * Used only by getLinkIdeaItemImage, to turn the stored creator and updater ids into user
     * objects in the requested language.
     */
    @Autowired
    private UserCommonLogic userCommonLogic;

    /**
     * Supplies the session temp files and the stored item files, and deletes them and the item
     * directories.
     */
    @Autowired
    private FileLogic fileLogic;


    /**
     * Get the Idea Item Image by the Idea Id and Item Id
     * @param ideaId
     * @param itemId
     * @param langCode
     * @return
     */
    public LinkIdeaItemImage getIdeaItemImageById(long ideaId, long itemId, String langCode) {
        // A missing row comes back as null here, and getLinkIdeaItemImage turns that into an empty
        // result.
        IdeaItemImage ideaItemImage = getIdeaItemImageAccessor().findIdeaItemImage(ideaId, itemId);
        return getLinkIdeaItemImage(ideaItemImage, langCode);
    }


    /**
     * Save the Idea Item Image
     * @param linkIdeaItemImage
     * @param loginUserId
     * @param addTo
     * @param langCode
     */
    @Transactional
    public LinkIdeaItemImage saveIdeaItemImage(LinkIdeaItemImage linkIdeaItemImage, long loginUserId, AddTo addTo, String langCode) {

        // A null request skips both paths and is returned as null.
        if (linkIdeaItemImage != null) {

            // The add path also sets show order, item type, status and creator, while the update
            // path changes only the file, description and updater.
            if (linkIdeaItemImage.isNew()) {
                linkIdeaItemImage = addNewIdeaItemImage(linkIdeaItemImage, loginUserId, addTo, langCode);
            } else {
                linkIdeaItemImage = updateIdeaItemImage(linkIdeaItemImage, loginUserId, langCode);
            }
        }

        return linkIdeaItemImage;
    }


    /**
     * Manage the status of the Idea Item Image.
     * @param ideaId
     * @param itemId
     * @param status
     * @param comment
     * @param loginUserId
     * @param langCode
     * @return
     */
    @Transactional
    public LinkIdeaItemImage updateIdeaItemImageStatus(long ideaId, long itemId
            , IdeaItemStatus status, String comment, long loginUserId, String langCode) {

        // Without review rights nothing is read or written, and the caller gets an empty result.
        boolean reviewAuth = authenticationLogic.hasIdeaItemReviewAuthentication(new IdeaId(ideaId), loginUserId);

        if (reviewAuth) {
            IdeaItemImage ideaItemImage = getIdeaItemImageAccessor().findIdeaItemImage(ideaId, itemId);
            // The status is set on the entity before the merge, and the statistics and popularity
            // updates run only after that merge.
            setIdeaItemStatusAndLog(ideaItemImage, status, loginUserId, comment);
            ideaItemImage = getIdeaItemImageAccessor().merge(ideaItemImage);
            updateIdeaStatistics();
            updateIdeaPopularity();
            return getLinkIdeaItemImage(ideaItemImage, langCode);
        }

        return new LinkIdeaItemImage();
    }


    /**
     * Merge (move) the Idea Item Image in the work directory to the Idea Item Image resource directory.
     * @param id
     * @param itemId
     * @param fileName
     * @param sessionId
     * @throws IOException
     */
    public void mergeIdeaItemImageImage(long id, long itemId, String fileName, String sessionId) throws IOException {
        // The target file is named from the idea id, the item id and the same file name that the
        // temp upload uses.
        IdeaItemFile ideaItemImageFile = IdeaFileAccessor.getIdeaItemFile(id, itemId, fileName, IdeaFileType.IMAGE);
        IdeaItemTempFile ideaItemTempFile = fileLogic.getIdeaItemTempFile(fileName, sessionId);
        // The temp image is written to the target in png format, whatever the extension in
        // fileName.
        FileUtil.writeImage(ideaItemTempFile, ideaItemImageFile, "png");
        // The temp file is removed by session id only after the write; if writeImage throws
        // IOException, this line is not reached and the temp file stays.
        fileLogic.deleteIdeaItemTempFile(sessionId);
    }


    /**
     * Delete the Idea Item Image.
     * @param ideaId
     * @param itemId
     * @return
     * @throws IOException
     */
    @Transactional
    public boolean deleteIdeaItemImage(long ideaId, long itemId) throws IOException {

        // This stays false when no row exists for the ids.
        boolean out = false;

        IdeaItemImage ideaItemImage = getIdeaItemImageAccessor().findIdeaItemImage(ideaId, itemId);

        if (ideaItemImage != null) {
            out = getIdeaItemImageAccessor().delete(ideaItemImage);
        }

        // The directory is removed even when no row was found, so files left for the item are
        // cleared in both cases; an IOException here leaves the method.
        fileLogic.deleteIdeaItemDirectory(ideaId, itemId);

        return out;
    }


    /**
     * Add the new Idea Item Image.
     * @param linkIdeaItemImage
     * @param loginUserId
     * @param addTo
     * @param langCode
     * @return
     */
    private LinkIdeaItemImage addNewIdeaItemImage(LinkIdeaItemImage linkIdeaItemImage, long loginUserId, AddTo addTo, String langCode) {

        if (linkIdeaItemImage != null) {

            // One timestamp is used for both the create and update dates, so they are equal on a
            // new row.
            Date date = Calendar.getInstance().getTime();
            IdeaItemImage ideaItemImage = new IdeaItemImage();
            // The idea is looked up by the id carried in the request, so getIdeaId() must not be
            // null.
            Idea idea = getIdeaAccessor().findIdea(linkIdeaItemImage.getIdeaId().getId());
            ideaItemImage.setIdea(idea);
            ideaItemImage.setFileSource(linkIdeaItemImage.getFileSource());
            ideaItemImage.setImageType(linkIdeaItemImage.getImageType());
            // The position comes from the inherited getIdeaItemShowOrder, using the idea and the
            // AddTo choice.
            ideaItemImage.setShowOrder(getIdeaItemShowOrder(linkIdeaItemImage.getIdeaId().getId(), addTo));
            ideaItemImage.setItemType(IdeaItemDiscriminatorTypes.IMAGE);
            ideaItemImage.setStatus(getIdeaItemStatus(idea, loginUserId));
            ideaItemImage.setDescription(linkIdeaItemImage.getDescription());
            ideaItemImage.setCreatorId(loginUserId);
            ideaItemImage.setCreateDate(date);
            ideaItemImage.setUpdatorId(loginUserId);
            ideaItemImage.setUpdateDate(date);
            // The entity returned by merge is the one converted, so the result reflects what the
            // accessor stored.
            ideaItemImage = getIdeaItemImageAccessor().merge(ideaItemImage);

            return getLinkIdeaItemImage(ideaItemImage, langCode);
        }

        return new LinkIdeaItemImage();
    }


    /**
     * Update the exisiting Idea Item Image.
     * @param linkIdeaItemImage
     * @param loginUserId
     * @param langCode
     * @return
     */
    private LinkIdeaItemImage updateIdeaItemImage(LinkIdeaItemImage linkIdeaItemImage, long loginUserId, String langCode) {

        if (linkIdeaItemImage != null) {
            // The row is found by the idea id and item id in the request; if none exists, an empty
            // result is returned.
            IdeaItemImage ideaItemImage = getIdeaItemImageAccessor().findIdeaItemImage(linkIdeaItemImage.getIdeaId().getId(), linkIdeaItemImage.getItemId());

            if (ideaItemImage != null) {

                // The file is replaced only when a non-blank source and an image type are both
                // given. For example, an edit with a blank fileSource changes only the description
                // and keeps the old file.
                if (StringUtils.isNotBlank(linkIdeaItemImage.getFileSource()) && linkIdeaItemImage.getImageType() != null) {

                    /* Delete the old File */
                    if (IdeaItemImageType.USER_UPLOAD == ideaItemImage.getImageType()) {
                        // The old source is read from the stored entity before the setter below
                        // overwrites it, so the file deleted is the previous one; for other image
                        // types no file is deleted.
                        IdeaItemFile ideaItemFile = fileLogic.getIdeaItemFile(linkIdeaItemImage.getIdeaId().getId(), linkIdeaItemImage.getItemId(), ideaItemImage.getFileSource(), IdeaFileType.IMAGE);
                        if (ideaItemFile != null) {
                            ideaItemFile.delete();
                        }
                    }
                    ideaItemImage.setFileSource(linkIdeaItemImage.getFileSource());
                    ideaItemImage.setImageType(linkIdeaItemImage.getImageType());
                }

                // The description is always overwritten, even with null, while the creator fields
                // are left unchanged.
                ideaItemImage.setDescription(linkIdeaItemImage.getDescription());
                ideaItemImage.setUpdateDate(Calendar.getInstance().getTime());
                ideaItemImage.setUpdatorId(loginUserId);
                ideaItemImage = getIdeaItemImageAccessor().merge(ideaItemImage);

                return getLinkIdeaItemImage(ideaItemImage, langCode);
            }
        }

        return new LinkIdeaItemImage();
    }


    /**
     * Get the Link Idea Item Image.
     * @param ideaItemImage
     * @param langCode
     * @return
     */
    private LinkIdeaItemImage getLinkIdeaItemImage(IdeaItemImage ideaItemImage, String langCode) {
        // A null entity yields this empty object, which callers get as the not-found value.
        LinkIdeaItemImage result = new LinkIdeaItemImage();

        if (ideaItemImage != null) {
            result.setItemId(ideaItemImage.getId());
            // The entity must have an idea attached, or this line throws.
            result.setIdeaId(ideaItemImage.getIdea().getId());
            result.setFileSource(ideaItemImage.getFileSource());
            result.setImageType(ideaItemImage.getImageType());
            result.setDescription(ideaItemImage.getDescription());
            result.setStatus(ideaItemImage.getStatus());
            result.setShowOrder(ideaItemImage.getShowOrder());
            result.setCreateDate(ideaItemImage.getCreateDate());
            // Each conversion makes two user lookups, one for the creator and one for the updater.
            result.setCreator(userCommonLogic.getUserByUserId(ideaItemImage.getCreatorId(), langCode));
            result.setUpdateDate(ideaItemImage.getUpdateDate());
            result.setUpdator(userCommonLogic.getUserByUserId(ideaItemImage.getUpdatorId(), langCode));
        }

        return result;
    }


    /**
     * A new accessor is built on each call, so no accessor state carries over between calls.
     */
    private IdeaItemImageAccessor getIdeaItemImageAccessor() {
        return new IdeaItemImageAccessor();
    }

}
