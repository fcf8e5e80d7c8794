package org.elteren.idea.action.admin;

import net.sf.json.JSONObject;

import org.elteren.idea.action.AbstractAction;
import org.elteren.idea.logic.admin.AdminLogic;
import org.elteren.idea.logic.user.UserHostLogic;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Action to handle all the operation in admin we page.
 */
public class AdminAction extends AbstractAction {
	private static final long serialVersionUID = -3484354491956447894L;

	/**
	 * Logic to operate Admin info.
	 */
	@Autowired
	private AdminLogic adminLogic;

	/**
	 * Logic to operate User Host info.
	 */
	@Autowired
	private UserHostLogic userHostLogic;

	/**
	 * Go to admin page.
	 */
	public String showAdminPage() {
		return "success";
	}

	/**
	 * Update idea keyword for search.
	 */
	public String updateIdeaKeywordSearchIndex() {
		JSONObject obj = new JSONObject();
		adminLogic.updateIdeaKeywordSearchIndex();
		obj.put("updated", "ok");
		setStream(obj, "success");
		return "json";
	}

	/**
	 * Runs the host update, then answers {"updated":"ok"} on the "json" result. The reply is set
	 * only after updateUserHosts returns, so an exception skips setStream.
	 */
	public String updateRemoteApiUserHosts() {
		JSONObject json = new JSONObject();
		userHostLogic.updateUserHosts();
		json.put("updated", "ok");
		setStream(json, "success");
		return "json";
	}

}
