/*
 * Builds an idea's item lists as LinkIdeaItem objects and reorders items by show order. Each
 * public list method queries IdeaItemAccessor with a different filter, sorted by show order
 * descending, then getLinkIdeaItemList expands each row. It does this by passing the row through
 * all ten type-specific process methods, and only the one matching the row's discriminator type
 * loads the full detail from its logic bean. updateItemShowOrder rotates the show order values of
 * every item between two items, so that the moved item takes the target's place and the others
 * shift by one. isFavoriteIdea checks a popularity list for the login user.
 */
package org.elteren.idea.logic.item;

import java.util.ArrayList;
import java.util.List;

import org.elteren.idea.entity.result.idea.LinkPopularityInfo;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItem;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemApp;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemCode;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemData;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemIdea;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemImage;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemMovie;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemPaper;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemSlide;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemText;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemUrl;
import org.elteren.idea.entity.type.IdeaSortField;
import org.elteren.service.entity.db.idea.item.IdeaItem;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Idea Item List Logic.
 * Retrieve, and maintain the list of Idea Items.
 *
 */
@Component
public class IdeaItemListLogic extends IdeaItemLogic {

    /**
     * One logic bean per item type; each process method below uses exactly one of them to load
     * full item detail.
     */
    @Autowired
    private IdeaItemDataLogic ideaItemDataLogic;

    @Autowired
    private IdeaItemAppLogic ideaItemAppLogic;

    @Autowired
    private IdeaItemUrlLogic ideaItemUrlLogic;

    @Autowired
    private IdeaItemPaperLogic ideaItemPaperLogic;

    @Autowired
    private IdeaItemImageLogic ideaItemImageLogic;

    @Autowired
    private IdeaItemMovieLogic ideaItemMovieLogic;

    @Autowired
    private IdeaItemSlideLogic ideaItemSlideLogic;

    @Autowired
    private IdeaItemTextLogic ideaItemTextLogic;

    /**
     * Besides loading idea-type items, this also supplies the item ids that
     * getApprovedLinkIdeaItemListWithoutGrantIdeas excludes.
     */
    @Autowired
    private IdeaItemIdeaLogic ideaItemIdeaLogic;

    @Autowired
    private IdeaItemCodeLogic ideaItemCodeLogic;


    /**
     * Get the List of Idea Items by the Idea Id.
     * @param ideaId
     * @param index
     * @param langCode
     * @return
     */
    public List<LinkIdeaItem> getLinkIdeaItemList(long ideaId, Index index, String langCode) {
        // Rows come in descending show order, so higher values come first; index is passed
        // unchanged to the accessor.
        List<IdeaItem> ideaItems = getIdeaItemAccessor().findIdeaItems(ideaId, IdeaSortField.SHOW_ORDER.getFieldName(), SortOrder.DESCENDING, index);
        return getLinkIdeaItemList(ideaItems, ideaId, langCode);
    }


    /**
     * Get the List of Approved Idea Items by the Idea Id
     * @param ideaId
     * @param index
     * @param langCode
     * @return
     */
    public List<LinkIdeaItem> getApprovedLinkIdeaItemList(long ideaId, Index index, String langCode) {
        // This is the same query as above, restricted to items with APPROVE status.
        List<IdeaItem> ideaItems = getIdeaItemAccessor().findIdeaItems(ideaId, IdeaSortField.SHOW_ORDER.getFieldName(), SortOrder.DESCENDING, IdeaItemStatus.APPROVE, index);
        return getLinkIdeaItemList(ideaItems, ideaId, langCode);
    }


    /**
     * Get the List of Approved Idea Items by the Idea Id ,without Grant Item Ideas.
     * @param ideaId
     * @param index
     * @param langCode
     * @return
     */
    public List<LinkIdeaItem> getApprovedLinkIdeaItemListWithoutGrantIdeas(long ideaId, Index index, String langCode) {
        // The item ids of grant ideas are collected first, and the accessor leaves those ids out
        // of the approved rows.
        List<Long> grantIdeaItemIdList = ideaItemIdeaLogic.getIdeaItemIdListOfGrantIdeas(ideaId);
        List<IdeaItem> ideaItems = getIdeaItemAccessor().findIdeaItemsNotInIdList(ideaId, grantIdeaItemIdList
                , IdeaSortField.SHOW_ORDER.getFieldName(), SortOrder.DESCENDING, IdeaItemStatus.APPROVE, index);
        return getLinkIdeaItemList(ideaItems, ideaId, langCode);
    }


    /**
     * Get the List of Latest Idea Items by the Idea Id
     * @param ideaId
     * @param index
     * @param langCode
     * @return
     */
    public List<LinkIdeaItem> getApprovedLatestLinkIdeaItemList(long itemId, long ideaId, Index index, String langCode) {
        // itemId is passed straight to the accessor together with the idea id and the approved
        // filter.
        List<IdeaItem> ideaItems = getIdeaItemAccessor().findLatestIdeaItems(itemId, ideaId, IdeaSortField.SHOW_ORDER.getFieldName(), SortOrder.DESCENDING, IdeaItemStatus.APPROVE, index);
        return getLinkIdeaItemList(ideaItems, ideaId, langCode);
    }


    /**
     * Get the List of all Idea Items by the Idea Id, and the Login User Id
     * @param ideaId
     * @param loginUserId
     * @param index
     * @param langCode
     * @return
     */
    public List<LinkIdeaItem> getUserLinkIdeaItemList(long ideaId, long loginUserId, Index index, String langCode) {
        // Here loginUserId is handed to the accessor as an extra query argument in place of a
        // status filter.
        List<IdeaItem> ideaItems = getIdeaItemAccessor().findIdeaItems(ideaId, IdeaSortField.SHOW_ORDER.getFieldName(), SortOrder.DESCENDING, loginUserId, index);
        return getLinkIdeaItemList(ideaItems, ideaId, langCode);
    }


    /**
     * Is the Favorite Idea ?
     * @param linkPopularityInfoList
     * @param loginUserId
     * @return
     */
    public boolean isFavoriteIdea(List<LinkPopularityInfo> linkPopularityInfoList, long loginUserId) {

        // This is a linear scan that returns false for an empty list; a null list throws
        // NullPointerException.
        for (LinkPopularityInfo linkPopularityInfo : linkPopularityInfoList) {

            // The first entry with a matching user id decides the answer, so duplicate entries
            // make no difference.
            if (linkPopularityInfo.getUserId() == loginUserId) {
                return true;
            }
        }

        return false;
    }


    /**
     * Update the Idea Item's Show Order
     * @param ideaId
     * @param fromItemId
     * @param toItemId
     * @param loginUserId
     */
    @Transactional
    public void updateItemShowOrder(long ideaId, long fromItemId, long toItemId, long loginUserId) {
        // Both items must exist in this idea, because their show orders are read without a null
        // check.
        IdeaItem fromIdeaItem = getIdeaItemAccessor().findIdeaItem(ideaId, fromItemId);
        IdeaItem toIdeaItem = getIdeaItemAccessor().findIdeaItem(ideaId, toItemId);

        long fromIndex = fromIdeaItem.getShowOrder();
        long toIndex = toIdeaItem.getShowOrder();

        List<IdeaItem> ideaItemList = null;
        List<Long> showOrderList = new ArrayList<Long>();

        // Example: if from has order 5 and to has 2, the values 2 to 5 are fetched ascending as
        // A(2), B(3), C(4), D(5). After the loop A has 3, B 4, C 5 and D 2, so the moved item D
        // takes the target's old value.
        if (fromIndex > toIndex) {

            for (long i = toIndex; i <= fromIndex; i++) {
                showOrderList.add(Long.valueOf(i));
            }

            ideaItemList = getIdeaItemAccessor().findIdeaItems(ideaId, showOrderList
                    , IdeaSortField.SHOW_ORDER.getFieldName(), SortOrder.ASCENDING);

        } else {

            for (long i = fromIndex; i <= toIndex; i++) {
                showOrderList.add(Long.valueOf(i));
            }
            ideaItemList = getIdeaItemAccessor().findIdeaItems(ideaId, showOrderList
                    , IdeaSortField.SHOW_ORDER.getFieldName(), SortOrder.DESCENDING);
        }

        // The first item's value is saved before it is overwritten, because it becomes the last
        // item's new value.
        long baseShowOrder = 0;

        int size = ideaItemList.size();

        for (int i = 0; i < size; i++) {
            IdeaItem ideaItem = ideaItemList.get(i);
            if (i == 0) {
                baseShowOrder = ideaItem.getShowOrder();
            }
            // Each item takes the next item's old value, which is still unchanged because only the
            // item at i is modified in this step. Gaps in the sequence are kept, since values are
            // copied from rows rather than counted.
            if (i + 1 < size) {
                long nxtShowOrder = ideaItemList.get(i + 1).getShowOrder();
                ideaItem.setShowOrder(nxtShowOrder);
            } else {
                ideaItem.setShowOrder(baseShowOrder);
            }
        }

        // All new values are worked out before any merge, so every item in the range is written
        // with its final value.
        for (IdeaItem ideaItem : ideaItemList) {
            getIdeaItemAccessor().merge(ideaItem);
        }

    }


    /**
     * Assign the Link Idea Item List.
     * @param ideaItems
     * @param ideaId
     * @param langCode
     * @return
     */
    private List<LinkIdeaItem> getLinkIdeaItemList(List<IdeaItem> ideaItems, long ideaId, String langCode) {
        // A null row list gives an empty result.
        List<LinkIdeaItem> result = new ArrayList<LinkIdeaItem>();

        if (ideaItems != null) {

            for (IdeaItem ideaItem : ideaItems) {
                // Every process call checks the row's type, so only the matching one fills in
                // detail; each call costs one more lookup per row.
                LinkIdeaItem linkIdeaItem = new LinkIdeaItem();
                linkIdeaItem = processIdeaItemData(linkIdeaItem, ideaItem.getItemType(), ideaId, ideaItem.getId(), langCode);
                linkIdeaItem = processIdeaItemApp(linkIdeaItem, ideaItem.getItemType(), ideaId, ideaItem.getId(), langCode);
                linkIdeaItem = processIdeaItemUrl(linkIdeaItem, ideaItem.getItemType(), ideaId, ideaItem.getId(), langCode);
                linkIdeaItem = processIdeaItemPaper(linkIdeaItem, ideaItem.getItemType(), ideaId, ideaItem.getId(), langCode);
                linkIdeaItem = processIdeaItemImage(linkIdeaItem, ideaItem.getItemType(), ideaId, ideaItem.getId(), langCode);
                linkIdeaItem = processIdeaItemMovie(linkIdeaItem, ideaItem.getItemType(), ideaId, ideaItem.getId(), langCode);
                linkIdeaItem = processIdeaItemSlide(linkIdeaItem, ideaItem.getItemType(), ideaId, ideaItem.getId(), langCode);
                linkIdeaItem = processIdeaItemText(linkIdeaItem, ideaItem.getItemType(), ideaId, ideaItem.getId(), langCode);
                linkIdeaItem = processIdeaItemIdea(linkIdeaItem, ideaItem.getItemType(), ideaId, ideaItem.getId(), langCode);
                linkIdeaItem = processIdeaItemCode(linkIdeaItem, ideaItem.getItemType(), ideaId, ideaItem.getId(), langCode);
                // Rows whose built item reports isAvailable as false are dropped, so the result
                // can be shorter than the rows fetched.
                if (linkIdeaItem.isAvailable()) {
                    result.add(linkIdeaItem);
                }
            }

        }
        return result;
    }


    /* Data */
    private LinkIdeaItem processIdeaItemData(LinkIdeaItem linkIdeaItem, IdeaItemDiscriminatorTypes type, long ideaId, long ideaItemId, String langCode) {

        // Each process method below follows this pattern: when the type matches, it loads the
        // detail by idea id and item id, then sets both the type and the typed detail on the
        // shared object.
        if (type == IdeaItemDiscriminatorTypes.DATA) {
            LinkIdeaItemData linkIdeaItemData = ideaItemDataLogic.getIdeaItemDataById(ideaId, ideaItemId, langCode);
            linkIdeaItem.setItemType(IdeaItemDiscriminatorTypes.DATA);
            linkIdeaItem.setIdeaItemData(linkIdeaItemData);
        }

        return linkIdeaItem;
    }


    /* App */
    private LinkIdeaItem processIdeaItemApp(LinkIdeaItem linkIdeaItem, IdeaItemDiscriminatorTypes type, long ideaId, long ideaItemId, String langCode) {

        if (type == IdeaItemDiscriminatorTypes.APP) {
            LinkIdeaItemApp linkIdeaItemApp = ideaItemAppLogic.getIdeaItemAppById(ideaId, ideaItemId, langCode);
            linkIdeaItem.setItemType(IdeaItemDiscriminatorTypes.APP);
            linkIdeaItem.setIdeaItemApp(linkIdeaItemApp);
        }

        return linkIdeaItem;
    }


    /* Url */
    private LinkIdeaItem processIdeaItemUrl(LinkIdeaItem linkIdeaItem, IdeaItemDiscriminatorTypes type, long ideaId, long ideaItemId, String langCode) {

        if (type == IdeaItemDiscriminatorTypes.URL) {
            LinkIdeaItemUrl linkIdeaItemUrl = ideaItemUrlLogic.getIdeaItemUrlById(ideaId, ideaItemId, langCode);
            linkIdeaItem.setItemType(IdeaItemDiscriminatorTypes.URL);
            linkIdeaItem.setIdeaItemUrl(linkIdeaItemUrl);
        }

        return linkIdeaItem;
    }


    /* Paper */
    private LinkIdeaItem processIdeaItemPaper(LinkIdeaItem linkIdeaItem, IdeaItemDiscriminatorTypes type, long ideaId, long ideaItemId, String langCode) {

        if (type == IdeaItemDiscriminatorTypes.PAPER) {
            LinkIdeaItemPaper linkIdeaItemPaper = ideaItemPaperLogic.getIdeaItemPaperById(ideaId, ideaItemId, langCode);
            linkIdeaItem.setItemType(IdeaItemDiscriminatorTypes.PAPER);
            linkIdeaItem.setIdeaItemPaper(linkIdeaItemPaper);
        }

        return linkIdeaItem;
    }


    /* Image */
    private LinkIdeaItem processIdeaItemImage(LinkIdeaItem linkIdeaItem, IdeaItemDiscriminatorTypes type, long ideaId, long ideaItemId, String langCode) {

        if (type == IdeaItemDiscriminatorTypes.IMAGE) {
            // getIdeaItemImageById returns an empty image object when no row is found, not null.
            LinkIdeaItemImage linkIdeaItemImage = ideaItemImageLogic.getIdeaItemImageById(ideaId, ideaItemId, langCode);
            linkIdeaItem.setItemType(IdeaItemDiscriminatorTypes.IMAGE);
            linkIdeaItem.setIdeaItemImage(linkIdeaItemImage);
        }

        return linkIdeaItem;
    }


    /* Movie */
    private LinkIdeaItem processIdeaItemMovie(LinkIdeaItem linkIdeaItem, IdeaItemDiscriminatorTypes type, long ideaId, long ideaItemId, String langCode) {

        if (type == IdeaItemDiscriminatorTypes.MOVIE) {
            LinkIdeaItemMovie linkIdeaItemMovie = ideaItemMovieLogic.getIdeaItemMovieById(ideaId, ideaItemId, langCode);
            linkIdeaItem.setItemType(IdeaItemDiscriminatorTypes.MOVIE);
            linkIdeaItem.setIdeaItemMovie(linkIdeaItemMovie);
        }

        return linkIdeaItem;
    }


    /* Slide */
    private LinkIdeaItem processIdeaItemSlide(LinkIdeaItem linkIdeaItem, IdeaItemDiscriminatorTypes type, long ideaId, long ideaItemId, String langCode) {

        if (type == IdeaItemDiscriminatorTypes.SLIDE) {
            LinkIdeaItemSlide linkIdeaItemSlide = ideaItemSlideLogic.getIdeaItemSlideById(ideaId, ideaItemId, langCode);
            linkIdeaItem.setItemType(IdeaItemDiscriminatorTypes.SLIDE);
            linkIdeaItem.setIdeaItemSlide(linkIdeaItemSlide);
        }

        return linkIdeaItem;
    }


    /* Text */
    private LinkIdeaItem processIdeaItemText(LinkIdeaItem linkIdeaItem, IdeaItemDiscriminatorTypes type, long ideaId, long ideaItemId, String langCode) {

        if (type == IdeaItemDiscriminatorTypes.TEXT) {
            LinkIdeaItemText linkIdeaItemText = ideaItemTextLogic.getIdeaItemTextById(ideaId, ideaItemId, langCode);
            linkIdeaItem.setItemType(IdeaItemDiscriminatorTypes.TEXT);
            linkIdeaItem.setIdeaItemText(linkIdeaItemText);
        }

        return linkIdeaItem;
    }


    /* Idea */
    private LinkIdeaItem processIdeaItemIdea(LinkIdeaItem linkIdeaItem, IdeaItemDiscriminatorTypes type, long ideaId, long ideaItemId, String langCode) {

        if (type == IdeaItemDiscriminatorTypes.IDEA) {
            // The Idea-type detail comes from the same bean that supplies the grant-idea exclusion
            // ids.
            LinkIdeaItemIdea linkIdeaItemIdea = ideaItemIdeaLogic.getLinkIdeaItemIdeaById(ideaId, ideaItemId, langCode);
            linkIdeaItem.setItemType(IdeaItemDiscriminatorTypes.IDEA);
            linkIdeaItem.setIdeaItemIdea(linkIdeaItemIdea);
        }

        return linkIdeaItem;
    }


    /* Code */
    private LinkIdeaItem processIdeaItemCode(LinkIdeaItem linkIdeaItem, IdeaItemDiscriminatorTypes type, long ideaId, long ideaItemId, String langCode) {

        if (type == IdeaItemDiscriminatorTypes.CODE) {
            // This is the last check in the chain; if the row's type matches none of the ten, the
            // object stays as it was created.
            LinkIdeaItemCode linkIdeaItemCode = ideaItemCodeLogic.getLinkIdeaItemCodeById(ideaId, ideaItemId, langCode);
            linkIdeaItem.setItemType(IdeaItemDiscriminatorTypes.CODE);
            linkIdeaItem.setIdeaItemCode(linkIdeaItemCode);
        }

        return linkIdeaItem;
    }

}
