package org.elteren.service.entity.db;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * City (municipality). Its tag is the {@link Tag} named "CITY_" + id; only {@link #ideaCount} is
 * written by this application.
 */
@PersistenceCapable(table = "city", detachable = "true")
public class City {

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    @Column(name = "id")
    private long id;

    @Column(name = "name")
    private String name;

    /** JSON object of display names by language code. */
    @Column(name = "display_name")
    private String displayName;

    @Column(name = "mic_code")
    private String micCode;

    @Column(name = "coordinate")
    private String coordinate;

    /** Id of the {@link Prefecture}. */
    @Column(name = "prefecture_id")
    private int prefectureId;

    @Column(name = "idea_count")
    private int ideaCount;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMicCode() {
        return micCode;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public int getPrefectureId() {
        return prefectureId;
    }

    public void setIdeaCount(int ideaCount) {
        this.ideaCount = ideaCount;
    }
}
