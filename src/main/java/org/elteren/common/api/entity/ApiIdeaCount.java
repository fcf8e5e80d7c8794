package org.elteren.common.api.entity;

import org.elteren.service.entity.type.CategoryType;

/**
 * Idea counts of one user for the consumer API, optionally for one category.
 */
public class ApiIdeaCount {

    private int mainCount;

    private int createdCollaboratedCount;

    private int preferredCount;

    /**
     * Null when the counts cover more than one category.
     */
    private CategoryType categoryType;

    public int getMainCount() {
        return mainCount;
    }

    public void setMainCount(int mainCount) {
        this.mainCount = mainCount;
    }

    public int getCreatedCollaboratedCount() {
        return createdCollaboratedCount;
    }

    public void setCreatedCollaboratedCount(int createdCollaboratedCount) {
        this.createdCollaboratedCount = createdCollaboratedCount;
    }

    public int getPreferredCount() {
        return preferredCount;
    }

    public void setPreferredCount(int preferredCount) {
        this.preferredCount = preferredCount;
    }

    public CategoryType getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(CategoryType categoryType) {
        this.categoryType = categoryType;
    }
}
