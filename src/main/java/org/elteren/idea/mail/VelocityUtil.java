/*
 * An empty class that declares no members for callers to use.
 */
package org.elteren.idea.mail;

public class VelocityUtil {
}
