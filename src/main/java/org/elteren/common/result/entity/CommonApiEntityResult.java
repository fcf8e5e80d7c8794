package org.elteren.common.result.entity;

/**
 * The result type the applications' converters are fixed to.
 */
public class CommonApiEntityResult {
}
