/*
 * Reads request parameters into a movie idea item, validating them along the way, and delegates
 * storage, lookup, deletion and status changes to IdeaItemMovieLogic. Validation never throws:
 * each failure is put into the errDataRef map under a short error code with a message key. The map
 * is filled and the item is still built. A URL is checked for presence, length and validity, then
 * typed. For YouTube URLs, video info is fetched to fill the title and thumbnail. The add, edit,
 * delete, get, publish and hide checks forward to the parent's common validations.
 */
package org.elteren.idea.item.logic.remote.caller;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.common.YouTubeVideoInfo;
import org.elteren.idea.entity.result.idea.RemoteCallerValidationHolder;
import org.elteren.idea.entity.result.idea.RemoteCallerValidationRelatedObjects;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItem;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemMovie;
import org.elteren.idea.entity.type.AddTo;
import org.elteren.idea.logic.item.IdeaItemMovieLogic;
import org.elteren.idea.util.RemoteApiIdeaItemTypeUtil;
import org.elteren.idea.util.RemoteApiParameterUtil;
import org.elteren.idea.util.RemoteCallerRelatedUtil;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemMovieType;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IdeaItemMovieRelatedRemoteCallerLogic
        extends AbstractIdeaItemRelatedRemoteCaller<LinkIdeaItemMovie> {

    /**
     * Error codes 2401–2407, each paired with a message key. Since they are map keys in
     * errDataRef, a second failure of the same kind replaces the first entry rather than adding
     * another.
     */
    private final short ERR_CODE_IDEA_ITEM_MOVIE_URL_REQUIRED = 2401;
    private final String ERR_CODE_IDEA_ITEM_MOVIE_URL_REQUIRED_MSG = "remote.caller.idea.item.movie.url.required";
    private final short ERR_CODE_IDEA_ITEM_MOVIE_INVALID_MOVIE_URL = 2402;
    private final String ERR_CODE_IDEA_ITEM_MOVIE_INVALID_MOVIE_URL_MSG = "remote.caller.idea.item.movie.url.invalid";
    private final short ERR_CODE_IDEA_ITEM_MOVIE_YOU_TUBE_ID_ERROR = 2403;
    private final String ERR_CODE_IDEA_ITEM_MOVIE_YOU_TUBE_ID_ERROR_MSG = "remote.caller.idea.item.movie.you.tube.id.error";
    private final short ERR_CODE_IDEA_ITEM_MOVIE_YOU_TUBE_VIDEO_INFO_ACQUIRE_ERROR = 2404;
    private final String ERR_CODE_IDEA_ITEM_MOVIE_YOU_TUBE_VIDEO_INFO_ACQUIRE_ERROR_MSG = "remote.caller.idea.item.movie.you.tube.video.info.acquire.error";
    private final short ERR_CODE_IDEA_ITEM_MOVIE_TITLE_REQUIRED = 2405;
    private final String ERR_CODE_IDEA_ITEM_MOVIE_TITLE_REQUIRED_MSG = "remote.caller.idea.item.movie.title.required";
    private final short ERR_CODE_IDEA_ITEM_MOVIE_URL_LENGTH_EXCEED = 2406;
    private final String ERR_CODE_IDEA_ITEM_MOVIE_URL_LENGTH_EXCEED_MSG = "remote.caller.idea.item.movie.url.length.exceed";
    private final short ERR_CODE_IDEA_ITEM_MOVIE_URL_TITLE_EXCEED = 2407;
    private final String ERR_CODE_IDEA_ITEM_MOVIE_URL_TITLE_EXCEED_MSG = "remote.caller.idea.item.movie.title.length.exceed";

    @Autowired
    private IdeaItemMovieLogic ideaItemMovieLogic;

    /**
     * Supplies the parameter names MOVIE_URL, MOVIE_TITLE and COMMENT, used both to read request
     * values and as keys of the display map.
     */
    private RemoteApiParameterUtil.IdeaItemMovieRelatedApiParas ideaItemMovieRelatedApiParas = remoteApiParameterUtil.new IdeaItemMovieRelatedApiParas();

    /**
     * URL errors do not stop the build. An over-length or invalid URL is still stored and still
     * typed, and the failure lives only in errDataRef.
     */
    private LinkIdeaItemMovie getLinkIdeaItemMovie(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
        LinkIdeaItemMovie linkIdeaItemMovie = new LinkIdeaItemMovie();

        linkIdeaItemMovie.setUrl(validateAndGetMovieUrl(parameterMap, errDataRef));

        if (StringUtils.isNotBlank(linkIdeaItemMovie.getUrl())) {
            IdeaItemMovieType ideaItemMovieType = ideaItemMovieLogic.getMovieType(linkIdeaItemMovie.getUrl());
            linkIdeaItemMovie.setMovieType(ideaItemMovieType);

            // Only YouTube URLs get a title and thumbnail. For other types the title parameter is
            // never read and the title stays unset.
            if (ideaItemMovieType == IdeaItemMovieType.YOUTUBE) {
                validateAndSetYouTubeMovieRelatedInfo(parameterMap, errDataRef, linkIdeaItemMovie);
            }
        }

        // Comment and idea id are set whether or not the URL checks passed.
        super.setComment(linkIdeaItemMovie, parameterMap);
        super.setIdeaIdForLinkIdeaItem(parameterMap, linkIdeaItemMovie);

        return linkIdeaItemMovie;
    }

    /**
     * A non-blank custom title wins; otherwise the YouTube title is used. Example: the title
     * parameter is blank and the video info title is "X", so the item title becomes "X". If video
     * info comes back null, neither title nor thumbnail is set on the item and only error 2404 is
     * recorded.
     */
    private String validateAndSetYouTubeMovieRelatedInfo(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef, LinkIdeaItemMovie linkIdeaItemMovie) {
        String title = validateAndGetMovieCustomTitle(parameterMap, errDataRef);

        String url = getMovieUrl(parameterMap);
        if (StringUtils.isNotBlank(url)) {
            IdeaItemMovieType ideaItemMovieType = ideaItemMovieLogic.getMovieType(url);

            if (ideaItemMovieType == IdeaItemMovieType.YOUTUBE) {
                try {
                    String youTubeId = ideaItemMovieLogic.getYouTubeVideoId(url);
                    YouTubeVideoInfo youTubeVideoInfo = ideaItemMovieLogic.getYouTubeVideoInfo(youTubeId);
                    if (youTubeVideoInfo != null) {
                        if (StringUtils.isBlank(title)) {
                            title = youTubeVideoInfo.getTitle();
                        }
                        linkIdeaItemMovie.setTitle(title);
                        linkIdeaItemMovie.setThumbnailUrl(youTubeVideoInfo.getThumbnailUrl());

                        // Still blank after the fallback means neither the request nor YouTube
                        // supplied a title.
                        if (StringUtils.isBlank(title)) {
                            errDataRef.put(ERR_CODE_IDEA_ITEM_MOVIE_TITLE_REQUIRED, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_ITEM_MOVIE_TITLE_REQUIRED_MSG));
                        }
                    } else {
                        errDataRef.put(ERR_CODE_IDEA_ITEM_MOVIE_YOU_TUBE_VIDEO_INFO_ACQUIRE_ERROR, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_ITEM_MOVIE_YOU_TUBE_VIDEO_INFO_ACQUIRE_ERROR_MSG));
                    }
                } catch (Exception e) {
                    errDataRef.put(ERR_CODE_IDEA_ITEM_MOVIE_YOU_TUBE_ID_ERROR, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_ITEM_MOVIE_YOU_TUBE_ID_ERROR_MSG, super.getExceptionMessageForOutput(e)));
                }
            }
        }

        return title;
    }

    /**
     * The limit is 1000 characters, passed as the message argument "1000". An over-length title is
     * recorded as error 2407 but still returned, so it can still end up on the item.
     */
    private String validateAndGetMovieCustomTitle(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
        String title = RemoteCallerRelatedUtil.getParameterValue(parameterMap, ideaItemMovieRelatedApiParas.MOVIE_TITLE);
        if (StringUtils.isNotBlank(title) && title.length() > 1000) {
            errDataRef.put(ERR_CODE_IDEA_ITEM_MOVIE_URL_TITLE_EXCEED, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_ITEM_MOVIE_URL_TITLE_EXCEED_MSG, "1000"));
        }
        return title;
    }

    /**
     * This check has three outcomes. A blank URL gives 2401. A URL over 600 characters gives 2406,
     * and the validity check is skipped. Otherwise an invalid URL gives 2402, with the URL as the
     * message argument. Example: a 601-character URL yields only 2406, and isValidMovieUrl is
     * never called. The URL is returned in every case.
     */
    private String validateAndGetMovieUrl(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
        String url = getMovieUrl(parameterMap);
        if (StringUtils.isNotBlank(url)) {
            if (url.length() > 600) {
                errDataRef.put(ERR_CODE_IDEA_ITEM_MOVIE_URL_LENGTH_EXCEED, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_ITEM_MOVIE_URL_LENGTH_EXCEED_MSG, "600"));
            } else if (!ideaItemMovieLogic.isValidMovieUrl(url)) {
                errDataRef.put(ERR_CODE_IDEA_ITEM_MOVIE_INVALID_MOVIE_URL, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_ITEM_MOVIE_INVALID_MOVIE_URL_MSG, url));
            }
        } else {
            errDataRef.put(ERR_CODE_IDEA_ITEM_MOVIE_URL_REQUIRED, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_ITEM_MOVIE_URL_REQUIRED_MSG));
        }
        return url;
    }

    private String getMovieUrl(Map<String, String[]> parameterMap) {
        return RemoteCallerRelatedUtil.getParameterValue(parameterMap, ideaItemMovieRelatedApiParas.MOVIE_URL);
    }

    @Override
    protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForAdd(
            Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef,
            LinkIdeaItemMovie linkIdeaItem) {
        return super.performCommonLinkIdeaItemAddingValidations(
                parameterMap, errDataRef, linkIdeaItem);
    }

    @Override
    protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForEdit(
            Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef,
            LinkIdeaItemMovie linkIdeaItem) {
        return super.performCommonLinkIdeaItemEditingValidations(
                parameterMap, errDataRef, linkIdeaItem);
    }

    @Override
    protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForDelete(
            Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
        return super.performCommonLinkIdeaItemDeletingValidations(
                parameterMap, errDataRef);
    }

    @Override
    protected LinkIdeaItemMovie getLinkIdeaItem(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
        return getLinkIdeaItemMovie(parameterMap, errDataRef);
    }

    @Override
    protected LinkIdeaItemMovie saveLinkIdeaItemDetails(LinkIdeaItemMovie linkIdeaItem, long requestUserId, String langCode,
            Map<Short, RemoteCallerValidationHolder> errDataRef) {
        // New movie items are always placed at the top via AddTo.TOP.
        return ideaItemMovieLogic.saveLinkIdeaItemMovie(linkIdeaItem, requestUserId, AddTo.TOP, langCode);
    }

    @Override
    protected void deleteLinkIdeaItemDetails(long ideaId, long itemId, Map<Short, RemoteCallerValidationHolder> errDataRef) {
        ideaItemMovieLogic.deleteIdeaItemMovie(ideaId, itemId);
    }

    @Override
    protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForGet(Map<String, String[]> parameterMap,
            Map<Short, RemoteCallerValidationHolder> errDataRef) {
        return super.performCommonLinkIdeaItemGetValidations(
                parameterMap, errDataRef);
    }

    @Override
    protected LinkIdeaItem getExistingLinkIdeaItem(long ideaId, long itemId, String langCode,
            Map<Short, RemoteCallerValidationHolder> errDataRef) {
        // Wraps the movie in a generic LinkIdeaItem tagged MOVIE. If the lookup yields null, the
        // wrapper is still returned with a null movie, and getDisplayingIdeaItem then returns null
        // for it.
        LinkIdeaItemMovie linkIdeaItemMovie = ideaItemMovieLogic.getIdeaItemMovieById(ideaId, itemId, langCode);
        LinkIdeaItem linkIdeaItem = new LinkIdeaItem();
        linkIdeaItem.setIdeaItemMovie(linkIdeaItemMovie);
        linkIdeaItem.setItemType(IdeaItemDiscriminatorTypes.MOVIE);
        return linkIdeaItem;
    }

    @Override
    public Map<String, String> getDisplayingIdeaItem(LinkIdeaItem linkIdeaItem) {
        // Returns null rather than an empty map when there is no wrapper or no movie. The
        // LinkedHashMap keeps insertion order: common facts first, then URL, title and comment.
        // The comment key carries the item's description.
        Map<String, String> ideaItemMap = null;
        if (linkIdeaItem != null && linkIdeaItem.getIdeaItemMovie() != null) {
            LinkIdeaItemMovie ideaItem = linkIdeaItem.getIdeaItemMovie();

            ideaItemMap = new LinkedHashMap<String, String>();
            super.setCommonIdeaItemDisplayingFacts(ideaItemMap, ideaItem);
            ideaItemMap.put(ideaItemMovieRelatedApiParas.MOVIE_URL, ideaItem.getUrl());
            ideaItemMap.put(ideaItemMovieRelatedApiParas.MOVIE_TITLE, ideaItem.getTitle());
            ideaItemMap.put(ideaItemMovieRelatedApiParas.COMMENT, ideaItem.getDescription());
        }
        return ideaItemMap;
    }

    @Override
    protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForIdeaItemPublish(Map<String, String[]> parameterMap,
            Map<Short, RemoteCallerValidationHolder> errDataRef) {
        return super.performCommonLinkIdeaItemPublishValidations(parameterMap, errDataRef);
    }

    @Override
    protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForIdeaItemHide(Map<String, String[]> parameterMap,
            Map<Short, RemoteCallerValidationHolder> errDataRef) {
        return super.performCommonLinkIdeaItemHideValidations(parameterMap, errDataRef);
    }

    @Override
    protected LinkIdeaItemMovie updateIdeaItemStatus(long ideaId, long itemId, long userId, String langCode,
            IdeaItemStatus ideaItemStatus) {
        // Changes the status through the movie logic, passing null for the fourth argument.
        return ideaItemMovieLogic.updateIdeaItemMovieStatus(ideaId, itemId, ideaItemStatus, null,
                userId, langCode);
    }

    @Override
    protected String getIdeaItemApiSelfReachLink(IdeaId ideaId, long itemId) {
        // Builds the item's own API link using the API item type mapped from the MOVIE
        // discriminator.
        return super.getIdeaItemApiReachUrl(ideaId, itemId,
                RemoteApiIdeaItemTypeUtil.getIdeaItemType(IdeaItemDiscriminatorTypes.MOVIE), 1);
    }
}
