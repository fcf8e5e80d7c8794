package org.elteren.common.entity.type;

/**
 * The protocols a login provider can speak.
 */
public enum LoginProviderType {
    OPENID,
    OAUTH
}
