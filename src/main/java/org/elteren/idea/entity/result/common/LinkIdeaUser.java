/*
 * Extends LinkUser with a current and a previous collaborator status, both starting as ACCEPT.
 * Nothing here copies the current status into the previous one, because each setter changes only
 * its own field.
 */
package org.elteren.idea.entity.result.common;

import org.elteren.service.entity.type.CollaboratorStatus;

public class LinkIdeaUser extends LinkUser {

	private CollaboratorStatus collaboratorStatus = CollaboratorStatus.ACCEPT;
	
	private CollaboratorStatus previousCollaboratorStatus = CollaboratorStatus.ACCEPT;

	public CollaboratorStatus getCollaboratorStatus() {
		return collaboratorStatus;
	}

	public void setCollaboratorStatus(CollaboratorStatus collaboratorStatus) {
		this.collaboratorStatus = collaboratorStatus;
	}

	public CollaboratorStatus getPreviousCollaboratorStatus() {
		return previousCollaboratorStatus;
	}

	public void setPreviousCollaboratorStatus(CollaboratorStatus previousCollaboratorStatus) {
		this.previousCollaboratorStatus = previousCollaboratorStatus;
	}
}
