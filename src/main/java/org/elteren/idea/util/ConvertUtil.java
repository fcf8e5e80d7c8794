/*
 * Copies idea database entities into result entities: the idea's base fields, plus its ordered
 * sets of titles and descriptions, where each item becomes an id and a language-code/value pair.
 * Each conversion has a one-argument form that creates a fresh result and a two-argument form that
 * fills a result the caller passes in, which lets a caller fill an existing object or list. Null
 * input is not an error; the given result is returned unchanged.
 */
package org.elteren.idea.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.elteren.idea.entity.result.common.LangValuePair;
import org.elteren.idea.entity.result.idea.LinkIdea;
import org.elteren.idea.entity.result.idea.LinkIdeaDescription;
import org.elteren.idea.entity.result.idea.LinkIdeaTitle;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.IdeaDescription;
import org.elteren.service.entity.db.idea.IdeaTitle;
import org.elteren.service.entity.type.GrantOccasionType;

/**
 * データエンティティを結果エンティティに変換するコンバータークラス.
 */
public final class ConvertUtil
{
    /**
     * 基本情報を変換する.
     * @param idea データ
     * @return アイデア案ID、タイトル、概要、URL、いいね数、人気スコア、開催時期、助成金開始期限、助成金終了期限、助成金適用時期、助成金上限、作成日、更新日を含む
     */
    public static LinkIdea getLinkIdeaBaseByIdea(Idea idea)
    {
        LinkIdea result = new LinkIdea();

        return getLinkIdeaBaseByIdea(idea, result);
    }

    /**
     * Fills and returns the given result, and a null idea leaves it untouched.
     */
    public static LinkIdea getLinkIdeaBaseByIdea(Idea idea, LinkIdea result)
    {
        if(idea != null)
        {
            result.setIdeaId(idea.getId());
            // Titles and descriptions go through the one-argument forms, so the result always
            // receives newly built lists.
            result.setTitles(getLinkIdeaTitlesByIdeaTitles(idea.getTitles()));
            result.setDescriptions(getLinkIdeaDescriptionsByIdeaDescriptions(idea.getDescriptions()));
            result.setUserDefinedIdeaUrl(idea.getUrl());
            result.setLikeCount(idea.getLikeCount());
            result.setPopularity(idea.getPopularity());
            result.setEventDate(idea.getEventDate());
            result.setGrantStartDate(idea.getGrantStartDate());
            result.setGrantEndDate(idea.getGrantEndDate());

            // The grant occasion is optional: null stays null, and otherwise its enum value is
            // copied.
            GrantOccasionType occasionType = idea.getGrantOccasion();

            if(occasionType == null)
            {
                result.setGrantOccasion(null);
            }
            else
            {
                result.setGrantOccasion(occasionType.getValue());
            }

            result.setGrantUpperLimit(idea.getGrantUpperLimit());
            // Security level is read without a null check, so every idea passed in must have one
            // set.
            result.setSecurityLevel(idea.getSecurityLevel().getValue());
            result.setCreateDate(idea.getCreateDate());
            result.setUpdateDate(idea.getUpdateDate());
        }

        return result;
    }

    /**
     * タイトルリストを変換する.
     * @param ideaTitles データ
     * @return IDと言語別タイトルを含むリスト
     */
    public static List<LinkIdeaTitle> getLinkIdeaTitlesByIdeaTitles(LinkedHashSet<IdeaTitle> ideaTitles)
    {
        List<LinkIdeaTitle> result = new ArrayList<>();

        return getLinkIdeaTitlesByIdeaTitles(ideaTitles, result);
    }

    /**
     * Appends rather than replaces: items already in the result stay first, and the new ones
     * follow the set's insertion order. Example: a result holding one title plus a set of two
     * titles gives three entries.
     */
    public static List<LinkIdeaTitle> getLinkIdeaTitlesByIdeaTitles(LinkedHashSet<IdeaTitle> ideaTitles,
                                                                     List<LinkIdeaTitle> result)
    {
        if(ideaTitles != null)
        {
            for(IdeaTitle ideaTitle : ideaTitles)
            {
                LinkIdeaTitle linkIdeaTitle = new LinkIdeaTitle();
                linkIdeaTitle.setId(ideaTitle.getId());

                // Each title gets its own pair object, holding the language code and the title
                // text.
                LangValuePair langValPair = new LangValuePair();
                langValPair.setLangCode(ideaTitle.getLangCode());
                langValPair.setValue(ideaTitle.getTitle());

                linkIdeaTitle.setLangInfo(langValPair);

                result.add(linkIdeaTitle);
            }
        }

        return result;
    }

    /**
     * 詳細リストを変換する.
     * @param ideaDescriptions データ
     * @return IDと言語別詳細を含むリスト
     */
    public static List<LinkIdeaDescription> getLinkIdeaDescriptionsByIdeaDescriptions(LinkedHashSet<IdeaDescription> ideaDescriptions)
    {
        List<LinkIdeaDescription> result = new ArrayList<>();

        return getLinkIdeaDescriptionsByIdeaDescriptions(ideaDescriptions, result);
    }

    /**
     * Follows the same append rule as the title form, with the description text as the pair's
     * value.
     */
    public static List<LinkIdeaDescription> getLinkIdeaDescriptionsByIdeaDescriptions(LinkedHashSet<IdeaDescription> ideaDescriptions,
                                                                                    List<LinkIdeaDescription> result)
    {
        if(ideaDescriptions != null)
        {
            for(IdeaDescription ideaDescription : ideaDescriptions)
            {
                LinkIdeaDescription linkIdeaDescription = new LinkIdeaDescription();
                linkIdeaDescription.setId(ideaDescription.getId());

                LangValuePair langValPair = new LangValuePair();
                langValPair.setLangCode(ideaDescription.getLangCode());
                langValPair.setValue(ideaDescription.getDescription());

                linkIdeaDescription.setLangInfo(langValPair);

                result.add(linkIdeaDescription);
            }
        }

        return result;
    }
}
