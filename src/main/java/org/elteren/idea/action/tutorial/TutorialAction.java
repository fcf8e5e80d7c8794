/*
 * Serves the tutorial, gadget and about pages. Each entry point derives a tutorialPath view name
 * from the request URI, and the tutorial and about pages also set a localized page title prefix.
 */
package org.elteren.idea.action.tutorial;

import org.elteren.idea.action.AbstractAction;

public class TutorialAction extends AbstractAction {

    private static final long serialVersionUID = 3202610420673950088L;
    
    private String tutorialPath;
    
    public void prepare() {
        super.prepare();
        this.prepareDictionary();
    }
    
    public String execute() {
        this.setTutorialPathByRequest();
        setPageTitlePrefix(getText("idea.label.top.link.tutorial"));
        return "success";
    }
    
    public String gadget() {
        this.setTutorialPathByRequest();
        return "success";
    }
    
    public String about() {
        this.setTutorialPathByRequest();
        setPageTitlePrefix(getText("idea.label.top.link.about"));
        return "success";
    }
    
    /**
     * Registers the gadget code dialog title key through addToDictionary as part of prepare.
     */
    private void prepareDictionary() {
        addToDictionary("idea.label.gadget.code.dialog.title");
    }
    
    public void setTutorialPathByRequest() {
        String[] paths = this.getRequest().getRequestURI().split("/");
        // Uses the segment after the last slash with ".action" removed, so
        // "/x/tutorial/start.action" gives "tutorial-start".
        this.tutorialPath = "tutorial-" + paths[paths.length - 1].replace(".action", "");
    }

    public String getTutorialPath() {
        return tutorialPath;
    }

    public void setTutorialPath(String tutorialPath) {
        this.tutorialPath = tutorialPath;
    }

}
