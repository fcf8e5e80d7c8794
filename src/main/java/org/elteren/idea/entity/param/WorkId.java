package org.elteren.idea.entity.param;

import java.text.ParseException;

import net.jcip.annotations.Immutable;

import org.elteren.idea.exception.LinkRuntimeException;
import org.elteren.service.util.Utils;

/**
 * The id of a data work, held in its formal form (e.g. "rdf1s10i").
 */
@Immutable
public final class WorkId {

	private final String id;

	public WorkId(long workId) {
		this.id = Utils.getWorkId(workId);
	}

	private WorkId(String workId) {
		this.id = workId;
	}

	/**
	 * Returns null rather than throwing when the string fails the formal parse (e.g. "rdf1s10i"
	 * passes), so callers must check the result.
	 */
	public static WorkId createWorkId(String workId) {
		WorkId result = new WorkId(workId);
		if (result.isInvalid()) {
			return null;
		}
		return result;
	}

	/**
	 * Throws LinkRuntimeException if the stored id does not parse. Instances returned by
	 * createWorkId have already passed that parse.
	 */
	public long getId() {
		try {
			return Utils.getWorkId(this.id);
		} catch (ParseException e) {
			throw new LinkRuntimeException("Invalid Id : "
					+ this.id);
		}
	}

	public String getFormalId() {
		return this.id;
	}

	private boolean isInvalid() {
		try {
			Utils.getWorkId(this.id);
			return false;
		} catch (ParseException e) {
			return true;
		}
	}

}
