package org.elteren.entity.search.util.entity;

/**
 * What an index word was taken from. A stored word starts with the constant's name and a colon,
 * for example "TAG:kyoto" or "NAME:bicycle".
 */
public enum IndexWordPrefix {
    TAG, DESCRIPTION, NAME, UNCATEGORIZED
}
