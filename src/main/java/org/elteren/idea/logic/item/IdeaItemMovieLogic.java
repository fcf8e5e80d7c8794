/*
 * Manages movie items attached to an idea: reading, saving, review status changes and deletion,
 * plus fetching YouTube video metadata for a video id. The save path picks add or update from
 * isNew; either way an IdeaItemMovie entity is built or loaded, merged through a freshly created
 * IdeaItemMovieAccessor, and turned back into a LinkIdeaItemMovie whose creator and updator are
 * resolved for the given language. Metadata lookup fills a URL template from SystemProperties,
 * reads the whole response, and takes the title and high thumbnail of the first returned item.
 * Show order, initial status, idea lookup, review authorization and the statistics and popularity
 * updates come from IdeaItemLogic.
 */
package org.elteren.idea.logic.item;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;

import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.common.YouTubeVideoInfo;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemMovie;
import org.elteren.idea.entity.type.AddTo;
import org.elteren.idea.exception.MovieNotFoundException;
import org.elteren.idea.logic.user.UserCommonLogic;
import org.elteren.idea.util.SystemProperties;
import org.elteren.idea.util.UrlUtil;
import org.elteren.service.accessor.db.idea.item.IdeaItemMovieAccessor;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemMovie;
import org.elteren.service.entity.db.idea.item.IdeaItemMovieType;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class IdeaItemMovieLogic extends IdeaItemLogic{

    @Autowired
    private UserCommonLogic userCommonLogic;

    /**
     * Never returns null: when no movie matches both the idea id and the item id, an empty
     * LinkIdeaItemMovie is returned, so callers test its fields rather than the reference.
     */
    public LinkIdeaItemMovie getIdeaItemMovieById(long ideaId, long itemId, String langCode) {
        LinkIdeaItemMovie linkIdeaItemMovie = null;
        IdeaItemMovie ideaItemMovie = getIdeaItemMovieAccessor().findItemMovie(ideaId, itemId);
        if (ideaItemMovie != null) {
            linkIdeaItemMovie = getLinkIdeaItemMovie(ideaItemMovie, langCode);
        } else {
            linkIdeaItemMovie = new LinkIdeaItemMovie();
        }
        return linkIdeaItemMovie;
    }

    public boolean isValidMovieUrl(String url) {
        return UrlUtil.isYouTubeVideoUrl(url);
    }

    /**
     * Any URL that UrlUtil does not recognise as a YouTube video, null or empty included, maps to
     * OTHER.
     */
    public IdeaItemMovieType getMovieType(String url) {
        if (UrlUtil.isYouTubeVideoUrl(url)) {
            return IdeaItemMovieType.YOUTUBE;
        } else {
            return IdeaItemMovieType.OTHER;
        }
    }

    /**
     * A null URL throws a plain Exception before UrlUtil is reached; otherwise the id is whatever
     * UrlUtil extracts, so the initial empty string is always replaced.
     */
    public String getYouTubeVideoId(String youTubeUrl) throws Exception {
        String videoId = "";
        if (youTubeUrl != null) {
            videoId = UrlUtil.getYouTubeVideoId(youTubeUrl);
        } else {
            throw new Exception("You tube Video Id returns null");
        }
        return videoId;
    }

    /**
     * Walks items[0].snippet from the API response. For
     * {"items":[{"snippet":{"title":"T","thumbnails":{"high":{"url":"U"}}}}]} the result has title
     * T, thumbnail U and the videoId passed in. Only the high thumbnail size is read.
     */
    public YouTubeVideoInfo getYouTubeVideoInfo(String videoId) throws IOException, MovieNotFoundException {
        YouTubeVideoInfo videoInfo = new YouTubeVideoInfo();
        String json = getYouTubeVideoInfoJson(videoId);
        JsonParser parser = new JsonParser();
        JsonObject obj = (JsonObject) parser.parse(json);

        JsonArray itemsArray = obj.get("items").getAsJsonArray();
        // An empty items array means the API knows no video with this id, reported as
        // MovieNotFoundException instead of failing on get(0).
        if(itemsArray != null && itemsArray.size() == 0){
            throw new MovieNotFoundException("Movie Not Found");
        }
        JsonElement itemEle = itemsArray.get(0);

        JsonObject itemObj = itemEle.getAsJsonObject();

        JsonObject snippetObj = itemObj.get("snippet").getAsJsonObject();

        JsonObject thumbnailObj = snippetObj.get("thumbnails").getAsJsonObject();

        JsonObject highImg = thumbnailObj.get("high").getAsJsonObject();

        String highImageUrl = highImg.get("url").getAsString();

        videoInfo.setThumbnailUrl(highImageUrl);

        videoInfo.setTitle(snippetObj.get("title").getAsString());
        videoInfo.setVideoId(videoId);

        return videoInfo;
    }

    /**
     * Both branches run in one transaction, so the entity merge and the reload of creator and
     * updator users happen together.
     */
    @Transactional
    public LinkIdeaItemMovie saveLinkIdeaItemMovie(LinkIdeaItemMovie linkIdeaItemMovie, long loginUserId, AddTo addTo, String langCode) {
        if (linkIdeaItemMovie.isNew()) {
            linkIdeaItemMovie = addNewIdeaItemMovie(linkIdeaItemMovie, loginUserId, addTo, langCode);
        } else {
            linkIdeaItemMovie = updateIdeaItemMovie(linkIdeaItemMovie, loginUserId, langCode);
        }

        return linkIdeaItemMovie;
    }

    @Transactional
    public LinkIdeaItemMovie updateIdeaItemMovieStatus(long ideaId, long itemId, IdeaItemStatus status, String comment, long loginUserId,
            String langCode) {
        // Callers without review authorization get an empty LinkIdeaItemMovie and nothing is
        // changed or logged.
        boolean reviewAuth = authenticationLogic.hasIdeaItemReviewAuthentication(new IdeaId(ideaId), loginUserId);
        if (reviewAuth) {
            IdeaItemMovie ideaItemMovie = getIdeaItemMovieAccessor().findItemMovie(ideaId, itemId);
            setIdeaItemStatusAndLog(ideaItemMovie, status, loginUserId, comment);

            // The status is set and logged before the merge so both are written together;
            // statistics and popularity are refreshed only after the new status is merged.
            ideaItemMovie = getIdeaItemMovieAccessor().merge(ideaItemMovie);

            // update idea statistics
            updateIdeaStatistics();

            // update idea popularity
            updateIdeaPopularity();
            return getLinkIdeaItemMovie(ideaItemMovie, langCode);
        } else {
            return new LinkIdeaItemMovie();
        }
    }

    @Transactional
    public boolean deleteIdeaItemMovie(long ideaId, long ideaItemMovieId) {
        boolean out = false;
        // Returns false both when no movie matches the idea id and item id and when the accessor
        // reports a failed delete.
        IdeaItemMovie ideaItemMovie = getIdeaItemMovieAccessor().findItemMovie(ideaId, ideaItemMovieId);
        if (ideaItemMovie != null) {
            out = getIdeaItemMovieAccessor().delete(ideaItemMovie);
        }
        return out;
    }

    private LinkIdeaItemMovie addNewIdeaItemMovie(LinkIdeaItemMovie linkIdeaItemMovie, long loginUserId, AddTo addTo, String langCode) {
        if (linkIdeaItemMovie != null) {
            Idea idea = getIdea(linkIdeaItemMovie.getIdeaId().getId());
            // One timestamp serves as both create and update date, so a new item starts with the
            // two equal.
            Date date = Calendar.getInstance().getTime();
            IdeaItemMovie ideaItemMovie = new IdeaItemMovie();
            ideaItemMovie.setCreateDate(date);
            ideaItemMovie.setCreatorId(loginUserId);
            ideaItemMovie.setDescription(linkIdeaItemMovie.getDescription());
            ideaItemMovie.setIdea(idea);
            ideaItemMovie.setItemType(IdeaItemDiscriminatorTypes.MOVIE);
            // New items are always stored as YOUTUBE regardless of the URL; only an update copies
            // the movie type from the input.
            ideaItemMovie.setMovieType(IdeaItemMovieType.YOUTUBE);
            ideaItemMovie.setShowOrder(getIdeaItemShowOrder(linkIdeaItemMovie.getIdeaId().getId(), addTo));
            ideaItemMovie.setStatus(getIdeaItemStatus(idea, loginUserId));
            ideaItemMovie.setUpdateDate(date);
            ideaItemMovie.setUpdatorId(loginUserId);
            ideaItemMovie.setUrl(linkIdeaItemMovie.getUrl());
            ideaItemMovie.setTitle(linkIdeaItemMovie.getTitle());
            ideaItemMovie.setThumbnailUrl(linkIdeaItemMovie.getThumbnailUrl());

            ideaItemMovie = getIdeaItemMovieAccessor().merge(ideaItemMovie);
            // Converting the merged entity, not the input, gives the caller the id and status the
            // stored item actually has.
            linkIdeaItemMovie = getLinkIdeaItemMovie(ideaItemMovie, langCode);
        }
        return linkIdeaItemMovie;
    }

    private LinkIdeaItemMovie updateIdeaItemMovie(LinkIdeaItemMovie linkIdeaItemMovie, long loginUserId, String langCode) {
        if (linkIdeaItemMovie != null) {
            // Looked up by item id alone. If nothing is found, the input is returned unchanged and
            // nothing is stored.
            IdeaItemMovie ideaItemMovie = getIdeaItemMovieAccessor().findItemMovie(linkIdeaItemMovie.getItemId());
            if (ideaItemMovie != null) {
                ideaItemMovie.setUrl(linkIdeaItemMovie.getUrl());
                ideaItemMovie.setMovieType(linkIdeaItemMovie.getMovieType());
                ideaItemMovie.setTitle(linkIdeaItemMovie.getTitle());
                ideaItemMovie.setThumbnailUrl(linkIdeaItemMovie.getThumbnailUrl());
                ideaItemMovie.setDescription(linkIdeaItemMovie.getDescription());
                ideaItemMovie.setUpdateDate(Calendar.getInstance().getTime());
                ideaItemMovie.setUpdatorId(loginUserId);

                // Only the editable fields and update info are overwritten; create date, creator,
                // show order and status stay as stored.
                ideaItemMovie = getIdeaItemMovieAccessor().merge(ideaItemMovie, false);
                linkIdeaItemMovie = getLinkIdeaItemMovie(ideaItemMovie, langCode);
            }
        }
        return linkIdeaItemMovie;
    }

    /**
     * Returns null for a null entity, unlike the paper conversion, which returns an empty object.
     */
    private LinkIdeaItemMovie getLinkIdeaItemMovie(IdeaItemMovie ideaItemMovie, String langCode) {
        LinkIdeaItemMovie linkIdeaItemMovie = null;
        if (ideaItemMovie != null) {
            linkIdeaItemMovie = new LinkIdeaItemMovie();
            linkIdeaItemMovie.setCreateDate(ideaItemMovie.getCreateDate());
            linkIdeaItemMovie.setCreator(userCommonLogic.getUserByUserId(ideaItemMovie.getCreatorId(), langCode));
            linkIdeaItemMovie.setDescription(ideaItemMovie.getDescription());
            linkIdeaItemMovie.setIdeaId(ideaItemMovie.getIdea().getId());
            linkIdeaItemMovie.setItemId(ideaItemMovie.getId());
            linkIdeaItemMovie.setShowOrder(ideaItemMovie.getShowOrder());
            linkIdeaItemMovie.setStatus(ideaItemMovie.getStatus());
            linkIdeaItemMovie.setUpdateDate(ideaItemMovie.getUpdateDate());
            linkIdeaItemMovie.setUpdator(userCommonLogic.getUserByUserId(ideaItemMovie.getUpdatorId(), langCode));
            linkIdeaItemMovie.setUrl(ideaItemMovie.getUrl());
            linkIdeaItemMovie.setMovieType(ideaItemMovie.getMovieType());
            linkIdeaItemMovie.setThumbnailUrl(ideaItemMovie.getThumbnailUrl());
            linkIdeaItemMovie.setTitle(ideaItemMovie.getTitle());
        }
        return linkIdeaItemMovie;
    }

    private String getYouTubeVideoInfoJson(String videoId) throws IOException {
        String apiCallUrl = SystemProperties.getInstance().getYouTubeVideoInfoExtractUrl();
        // The request always asks for the snippet part, which holds the title and thumbnails read
        // by getYouTubeVideoInfo.
        apiCallUrl = apiCallUrl.replace("<part>", "snippet");
        // encode the id so it cannot add parameters to the API request
        apiCallUrl = apiCallUrl.replace("<videoId>", URLEncoder.encode(videoId, "UTF-8"));

        URL url = new URL(apiCallUrl);

        StringBuffer json = new StringBuffer();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"))) {
            String line;

            // Lines are joined without separators; JSON does not depend on line breaks, so the
            // parse still works.
            while ((line = reader.readLine()) != null) {
                json.append(line);
            }
        }

        return json.toString();
    }

    /**
     * A new accessor is created on every call; no accessor instance is kept between calls.
     */
    private IdeaItemMovieAccessor getIdeaItemMovieAccessor() {
        return new IdeaItemMovieAccessor();
    }

}
