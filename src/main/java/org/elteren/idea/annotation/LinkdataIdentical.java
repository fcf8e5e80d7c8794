package org.elteren.idea.annotation;

/*
 * Marker annotation for action class methods.
 */
public @interface LinkdataIdentical {

}
