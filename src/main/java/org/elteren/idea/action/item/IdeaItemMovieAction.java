/*
 * Handles requests for movie items on an idea through IdeaItemMovieLogic, with view, form, update,
 * review and delete flows; "success" renders a page and "json" returns the streamed body.
 * extractMovieInfo is an extra JSON-only endpoint: it checks a submitted movie URL and detects its
 * type. For YouTube it also looks up the video id, thumbnail and title, so a form can preview the
 * movie before it is saved. linkIdeaItemMovie carries the submitted item into extractMovieInfo and
 * update, and carries the loaded or saved item out to the page.
 */
package org.elteren.idea.action.item;

import java.io.IOException;

import net.sf.json.JSONObject;

import org.elteren.idea.entity.result.common.YouTubeVideoInfo;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemMovie;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.idea.exception.MovieNotFoundException;
import org.elteren.idea.logic.item.IdeaItemMovieLogic;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemMovieType;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.springframework.beans.factory.annotation.Autowired;

/**
 *
 * Action class of movie
 *
 *
 */
public class IdeaItemMovieAction extends AbstractIdeaItemAction {

	private static final long serialVersionUID = 7878590553997376510L;

	@Autowired
	private IdeaItemMovieLogic ideaItemMovieLogic;

	/**
	 * Package-private, so other classes in this package can reach it directly as well as through
	 * the accessors.
	 */
	LinkIdeaItemMovie linkIdeaItemMovie;

	/**
	 * Always returns "json"; the outcome is shown by the stream key, "success" or "error".
	 */
	public String extractMovieInfo() {

		try {

			if (this.ideaItemMovieLogic.isValidMovieUrl(this.linkIdeaItemMovie.getUrl())) {

				// Only YouTube gets extra fields, but every valid URL gets its movieType; a
				// YouTube link yields videoId, thumbnailImgUrl, title and movieType.
				IdeaItemMovieType movieType = this.ideaItemMovieLogic.getMovieType(this.linkIdeaItemMovie.getUrl());
				JSONObject obj = new JSONObject();

				if (movieType == IdeaItemMovieType.YOUTUBE) {

					String videoId = this.ideaItemMovieLogic.getYouTubeVideoId(this.linkIdeaItemMovie.getUrl());
					// Looks up the video details using the id extracted from the URL.
					YouTubeVideoInfo videoInfo = this.ideaItemMovieLogic.getYouTubeVideoInfo(videoId);

					obj.put("videoId", videoId);
					obj.put("thumbnailImgUrl", videoInfo.getThumbnailUrl());
					obj.put("title", videoInfo.getTitle());
				}

				obj.put("movieType", movieType.toString());
				this.setStream(obj, "success");

			} else {

				this.setStream(this.handleError("1",
						this.getText("idea.item.label.movie.form.error.message.invalidmovieurl")), "error");
			}
		} catch (MovieNotFoundException e) {

			// A movie that cannot be found is reported with the same message as an invalid URL.
			this.setStream(this.handleError("1",
					this.getText("idea.item.label.movie.form.error.message.invalidmovieurl")), "error");

		} catch (IOException e) {

			// I/O failures and any other exception get the generic localized error.
			this.setStream(this.handleError("1",
					this.getText("idea.label.common.msg.unexpectederr.any.action")), "error");

		} catch (Exception e) {

			this.setStream(this.handleError("1",
					this.getText("idea.label.common.msg.unexpectederr.any.action")), "error");
		}
		return "json";
	}

	@Override
	public String detail() {
		// Loads the item without checking isValidItemId, unlike view and form.
		this.linkIdeaItemMovie = this.ideaItemMovieLogic.getIdeaItemMovieById(this.getIdeaId().getId(),
				this.getItemId(), LinkActionContext.getPreferredLanguage().getCode());

		return "success";
	}

	@Override
	public String view() {
		if (this.isValidItemId()) {
			this.linkIdeaItemMovie = this.ideaItemMovieLogic.getIdeaItemMovieById(this.getIdeaId().getId(),
					this.getItemId(), LinkActionContext.getPreferredLanguage().getCode());
			// Tags the shared holder as a movie item so the common item view renders the loaded
			// movie.
			this.getLinkIdeaItem().setItemType(IdeaItemDiscriminatorTypes.MOVIE);
			this.getLinkIdeaItem().setIdeaItemMovie(this.linkIdeaItemMovie);
			return "success";
		} else {
			JSONObject result = new JSONObject();
			this.setStream(result, "error");
			return "json";
		}
	}

	@Override
	public String form() {
		if (this.isLogin()&&this.isValidItemId()) {
			this.linkIdeaItemMovie = this.ideaItemMovieLogic.getIdeaItemMovieById(this.getIdeaId().getId(), this.getItemId(), LinkActionContext.getPreferredLanguage().getCode());
			return "success";
		} else {
			JSONObject result = new JSONObject();
			this.setStream(result, "error");
			return "json";
		}
	}

	@Override
	public String update() {
		if (this.isLogin()) {

			// The URL is checked before saving; an invalid one returns the localized
			// invalid-movie-URL message rather than an empty error.
			boolean isValidMovieUrl = this.ideaItemMovieLogic.isValidMovieUrl(this.linkIdeaItemMovie.getUrl());

			if (isValidMovieUrl) {

				// The saved item replaces the submitted one, so the permission refresh uses stored
				// values such as the creator.
				this.linkIdeaItemMovie = this.ideaItemMovieLogic.saveLinkIdeaItemMovie(this.linkIdeaItemMovie,
						this.getLoginUserId(), this.getAddTo(), LinkActionContext.getPreferredLanguage().getCode());

				this.updateIdeaItemAuthentication(linkIdeaItemMovie);
				return "success";
			} else {
				this.setStream(this.handleError("1",
						this.getText("idea.item.label.movie.form.error.message.invalidmovieurl")), "error");
				return "json";
			}
		} else {
			JSONObject result = new JSONObject();
			this.setStream(result, "error");
			return "json";
		}
	}

	//レビュー済み処理
	@Override
	public String accept() {

		JSONObject result = new JSONObject();

		// Without review rights, or when the approved movie comes back unavailable, an empty error
		// JSON is streamed.
		if (this.hasReviewAuth()) {

			this.linkIdeaItemMovie = this.ideaItemMovieLogic.updateIdeaItemMovieStatus(this.getIdeaId().getId(),
					this.getItemId(), IdeaItemStatus.APPROVE, this.getComment(),
					this.getLoginUserId(), LinkActionContext.getPreferredLanguage().getCode());

			if (this.linkIdeaItemMovie.isAvailable()) {
			    updateIdeaItemAuthentication(linkIdeaItemMovie);
				return "success";
			}
		}
		this.setStream(result, "error");
		return "json";
	}

	//レビュー未完了処理
	@Override
	public String reject() {

		JSONObject result = new JSONObject();

		if (this.hasReviewAuth()) {
			// Same flow as accept, but sets the REJECTED status with the reviewer's comment.
			this.linkIdeaItemMovie = this.ideaItemMovieLogic.updateIdeaItemMovieStatus(this.getIdeaId().getId(),
					this.getItemId(), IdeaItemStatus.REJECTED, this.getComment(),
					this.getLoginUserId(), LinkActionContext.getPreferredLanguage().getCode());

			if (this.linkIdeaItemMovie.isAvailable()) {
				updateIdeaItemAuthentication(linkIdeaItemMovie);
				return "success";
			}
		}
		this.setStream(result, "error");
		return "json";
	}

	@Override
	public String delete() {

		// Because of the &&, the delete is tried only with delete rights; a refusal and a failed
		// delete both produce the localized delete error.
		boolean isDeleted = this.hasDeleteAuth() && this.ideaItemMovieLogic.deleteIdeaItemMovie(this.getIdeaId().getId(), this.getItemId());
		if (isDeleted) {
			this.setStream(super.handleInfo("1", "ok"), "status");
		} else {
			this.setStream(super.handleError("1",
					this.getText("idea.label.common.msg.unexpectederr.delete")), "error");
		}

		return "json";
	}

	/**
	 * @return the linkIdeaItemMovie
	 */
	public LinkIdeaItemMovie getLinkIdeaItemMovie() {
		return this.linkIdeaItemMovie;
	}

	/**
	 * @param linkIdeaItemMovie the linkIdeaItemMovie to set
	 */
	public void setLinkIdeaItemMovie(LinkIdeaItemMovie linkIdeaItemMovie) {
		this.linkIdeaItemMovie = linkIdeaItemMovie;
	}

    /**
     * Sends the movie's idea id, auth value and creator's user id, with the current user id, to
     * the inherited authenticationLogic.
     */
    private void updateIdeaItemAuthentication(LinkIdeaItemMovie linkIdeaItemMovie) {
        authenticationLogic.updateIdeaItemAuthentication(linkIdeaItemMovie.getIdeaId(),
                linkIdeaItemMovie.getAuth(),
                linkIdeaItemMovie.getCreator().getUserId(), this.getLoginUserId());
    }
}
