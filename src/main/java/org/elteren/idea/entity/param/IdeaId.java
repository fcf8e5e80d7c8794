/*
 * Holds an idea id in the formatted string form made by Utils.getIdeaId(long). create accepts a
 * string only if Utils.getIdeaId(String) parses it and returns null otherwise. getId parses the
 * string again on each call and turns a ParseException into LinkRuntimeException.
 */
package org.elteren.idea.entity.param;

import java.text.ParseException;

import net.jcip.annotations.Immutable;

import org.elteren.idea.exception.LinkRuntimeException;
import org.elteren.service.util.Utils;

/**
 * Linkアイデア情報のID
 *
 */
@Immutable
public final class IdeaId {
	
	private String id;
	
	public IdeaId(long ideaId) {
		this.id = Utils.getIdeaId(ideaId);
	}

	private IdeaId(String ideaId) {
		this.id = ideaId;
	}

	public static IdeaId create(String ideaId) {
		IdeaId result = new IdeaId(ideaId);
		if (result.isInvalid()) {
			return null;
		}
		return result;
	}

	public long getId() {
		return this.getLongId();
	}
	
	public String getFormalId() {
		return this.id;
	}
	
	private boolean isInvalid() {
		try {
			Utils.getIdeaId(this.id);
			return false;
		} catch (ParseException e) {
			return true;
		}
	}

	private long getLongId() {
		try {
			return Utils.getIdeaId(this.id);
		} catch (ParseException e) {
			throw new LinkRuntimeException("Invalid Id : "
					+ this.id);
		}
	}

}
