package org.elteren.idea.util;

import com.opensymphony.xwork2.ActionContext;

import org.springframework.core.task.TaskDecorator;

/**
 * Hands the Struts ActionContext of the submitting request on to the pool thread that runs the
 * task: the mails sent there read the page language through LinkActionContext.
 */
public class ActionContextTaskDecorator implements TaskDecorator {

    @Override
    public Runnable decorate(final Runnable task) {
        final ActionContext context = ActionContext.getContext();
        return new Runnable() {
            @Override
            public void run() {
                ActionContext.setContext(context);
                try {
                    task.run();
                } finally {
                    ActionContext.setContext(null);
                }
            }
        };
    }
}
