package org.elteren.idea.entity.result.idea;

import java.util.ArrayList;
import java.util.List;

/**
 * One validation error of a remote caller request: the message key and the parameters its text
 * is formatted with.
 */
public class RemoteCallerValidationHolder {

    private String messageKey;

    private List<Object> parameters;

    public String getMessageKey() {
        return messageKey;
    }

    public void setMessageKey(final String messageKey) {
        this.messageKey = messageKey;
    }

    /**
     * Appends one message parameter; parameters keep the order they were added in.
     */
    public void addParameter(final Object parameter) {
        if (this.parameters == null) {
            this.parameters = new ArrayList<Object>();
        }
        this.parameters.add(parameter);
    }

    /**
     * Returns null, not an empty array, when no parameter was added.
     */
    public Object[] getParameters() {
        if (this.parameters == null) {
            return null;
        }
        return this.parameters.toArray();
    }

}
