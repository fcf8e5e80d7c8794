-- Schema of the idea application (MariaDB / MySQL, InnoDB, utf8mb4).
-- Matches the JDO mapping of org.elteren.service.entity.db: DataNucleus neither creates nor
-- validates tables, so every table and column it reads or writes is declared here. Enums are
-- stored as their constant name. Safe to run again: every table is created only if missing.
--
-- Tables owned by other systems (user*, work*, application*, city, prefecture) are only read
-- here, except user_name/user_description rows (inserted) and city.idea_count (updated).

SET NAMES utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- Rows of other systems
-- ---------------------------------------------------------------------------------------------

CREATE TABLE IF NOT EXISTS `user` (
    id                        BIGINT        NOT NULL AUTO_INCREMENT,
    account                   VARCHAR(255)  NULL,
    uuid                      VARCHAR(64)   NULL,
    name                      VARCHAR(255)  NULL,
    description               TEXT          NULL,
    lang_code                 VARCHAR(16)   NULL,
    mail                      VARCHAR(255)  NULL,
    mail_status               VARCHAR(32)   NULL,
    mail_access_level         VARCHAR(32)   NULL,
    url                       VARCHAR(1024) NULL,
    belonging_to              VARCHAR(255)  NULL,
    belonging_to_access_level VARCHAR(32)   NULL,
    download_count            INT           NOT NULL DEFAULT 0,
    run_count                 INT           NOT NULL DEFAULT 0,
    popularity                BIGINT        NOT NULL DEFAULT 0,
    PRIMARY KEY (id),
    UNIQUE KEY uk_user_account (account)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS user_name (
    id          BIGINT       NOT NULL AUTO_INCREMENT,
    user_id     BIGINT       NOT NULL DEFAULT 0,
    lang_code   VARCHAR(16)  NULL,
    name        VARCHAR(255) NULL,
    delete_flag VARCHAR(8)   NULL,
    create_date DATETIME     NULL,
    update_date DATETIME     NULL,
    PRIMARY KEY (id),
    KEY idx_user_name_user_id (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS user_description (
    id          BIGINT      NOT NULL AUTO_INCREMENT,
    user_id     BIGINT      NOT NULL DEFAULT 0,
    lang_code   VARCHAR(16) NULL,
    description TEXT        NULL,
    delete_flag VARCHAR(8)  NULL,
    create_date DATETIME    NULL,
    update_date DATETIME    NULL,
    PRIMARY KEY (id),
    KEY idx_user_description_user_id (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS user_host (
    id      BIGINT       NOT NULL AUTO_INCREMENT,
    user_id BIGINT       NOT NULL DEFAULT 0,
    host    VARCHAR(255) NULL,
    PRIMARY KEY (id),
    KEY idx_user_host_user_id (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS work (
    id             BIGINT   NOT NULL AUTO_INCREMENT,
    license_id     INT      NOT NULL DEFAULT 0,
    download_count INT      NOT NULL DEFAULT 0,
    instance_count INT      NOT NULL DEFAULT 0,
    link_count     INT      NOT NULL DEFAULT 0,
    app_count      INT      NOT NULL DEFAULT 0,
    like_count     INT      NOT NULL DEFAULT 0,
    unlike_count   INT      NOT NULL DEFAULT 0,
    popularity     INT      NOT NULL DEFAULT 0,
    creator_id     BIGINT   NOT NULL DEFAULT 0,
    create_date    DATETIME NULL,
    updater_id     BIGINT   NOT NULL DEFAULT 0,
    update_date    DATETIME NULL,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS work_name (
    id        BIGINT       NOT NULL AUTO_INCREMENT,
    work_id   BIGINT       NOT NULL DEFAULT 0,
    lang_code VARCHAR(16)  NULL,
    name      VARCHAR(512) NULL,
    PRIMARY KEY (id),
    KEY idx_work_name_work_id (work_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS work_description (
    id          BIGINT      NOT NULL AUTO_INCREMENT,
    work_id     BIGINT      NOT NULL DEFAULT 0,
    lang_code   VARCHAR(16) NULL,
    description TEXT        NULL,
    PRIMARY KEY (id),
    KEY idx_work_description_work_id (work_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS work_domain (
    id             BIGINT       NOT NULL AUTO_INCREMENT,
    work_id        BIGINT       NOT NULL DEFAULT 0,
    domain         VARCHAR(255) NULL,
    security_level VARCHAR(32)  NULL,
    status         VARCHAR(32)  NULL,
    PRIMARY KEY (id),
    KEY idx_work_domain_work_id (work_id, domain)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS work_tag (
    id      BIGINT NOT NULL AUTO_INCREMENT,
    work_id BIGINT NOT NULL DEFAULT 0,
    tag_id  BIGINT NULL,
    PRIMARY KEY (id),
    KEY idx_work_tag_work_id (work_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS application (
    id             BIGINT      NOT NULL AUTO_INCREMENT,
    security_level VARCHAR(32) NULL,
    run_count      INT         NOT NULL DEFAULT 0,
    like_count     INT         NOT NULL DEFAULT 0,
    unlike_count   INT         NOT NULL DEFAULT 0,
    forked_count   INT         NOT NULL DEFAULT 0,
    popularity     INT         NOT NULL DEFAULT 0,
    creator_id     BIGINT      NOT NULL DEFAULT 0,
    create_date    DATETIME    NULL,
    updater_id     BIGINT      NOT NULL DEFAULT 0,
    update_date    DATETIME    NULL,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS application_name (
    id             BIGINT       NOT NULL AUTO_INCREMENT,
    application_id BIGINT       NOT NULL DEFAULT 0,
    lang_code      VARCHAR(16)  NULL,
    name           VARCHAR(512) NULL,
    PRIMARY KEY (id),
    KEY idx_application_name_application_id (application_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS application_description (
    id             BIGINT      NOT NULL AUTO_INCREMENT,
    application_id BIGINT      NOT NULL DEFAULT 0,
    lang_code      VARCHAR(16) NULL,
    description    TEXT        NULL,
    PRIMARY KEY (id),
    KEY idx_application_description_application_id (application_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS prefecture (
    id   INT          NOT NULL AUTO_INCREMENT,
    name VARCHAR(512) NULL,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS city (
    id            BIGINT       NOT NULL AUTO_INCREMENT,
    name          VARCHAR(255) NULL,
    display_name  VARCHAR(512) NULL,
    mic_code      VARCHAR(32)  NULL,
    coordinate    VARCHAR(255) NULL,
    prefecture_id INT          NOT NULL DEFAULT 0,
    idea_count    INT          NOT NULL DEFAULT 0,
    PRIMARY KEY (id),
    KEY idx_city_mic_code (mic_code),
    KEY idx_city_prefecture_id (prefecture_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- Rows of this application
-- ---------------------------------------------------------------------------------------------

CREATE TABLE IF NOT EXISTS license (
    id          BIGINT        NOT NULL AUTO_INCREMENT,
    license_id  INT           NOT NULL DEFAULT 0,
    name        VARCHAR(255)  NULL,
    url         VARCHAR(1024) NULL,
    description TEXT          NULL,
    PRIMARY KEY (id),
    KEY idx_license_license_id (license_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS statistics (
    id          BIGINT      NOT NULL AUTO_INCREMENT,
    stat_key    VARCHAR(64) NOT NULL,
    count       BIGINT      NOT NULL DEFAULT 0,
    update_date DATETIME    NULL,
    PRIMARY KEY (id),
    UNIQUE KEY uk_statistics_stat_key (stat_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tag (
    id          BIGINT       NOT NULL AUTO_INCREMENT,
    name        VARCHAR(255) NOT NULL,
    category    VARCHAR(32)  NULL,
    count       INT          NOT NULL DEFAULT 0,
    delete_flag VARCHAR(8)   NULL,
    creator_id  BIGINT       NOT NULL DEFAULT 0,
    create_date DATETIME     NULL,
    updater_id  BIGINT       NOT NULL DEFAULT 0,
    update_date DATETIME     NULL,
    PRIMARY KEY (id),
    UNIQUE KEY uk_tag_name (name),
    KEY idx_tag_category (category)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS idea (
    id                BIGINT        NOT NULL AUTO_INCREMENT,
    security_level    VARCHAR(32)   NULL,
    url               VARCHAR(1024) NULL,
    license_db_id     BIGINT        NOT NULL DEFAULT 0,
    event_date        DATETIME      NULL,
    grant_start_date  DATETIME      NULL,
    grant_end_date    DATETIME      NULL,
    grant_occasion    VARCHAR(32)   NULL,
    grant_upper_limit BIGINT        NOT NULL DEFAULT 0,
    like_count        BIGINT        NOT NULL DEFAULT 0,
    popularity        BIGINT        NOT NULL DEFAULT 0,
    creator_id        BIGINT        NOT NULL DEFAULT 0,
    create_date       DATETIME      NULL,
    updator_id        BIGINT        NOT NULL DEFAULT 0,
    update_date       DATETIME      NULL,
    PRIMARY KEY (id),
    KEY idx_idea_creator_id (creator_id),
    KEY idx_idea_security_level (security_level)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Children of idea: the idea_id foreign key is written by the owning Idea's collections.
CREATE TABLE IF NOT EXISTS idea_title (
    id        BIGINT        NOT NULL AUTO_INCREMENT,
    idea_id   BIGINT        NULL,
    lang_code VARCHAR(16)   NULL,
    title     VARCHAR(1024) NULL,
    PRIMARY KEY (id),
    KEY idx_idea_title_idea_id (idea_id),
    CONSTRAINT fk_idea_title_idea FOREIGN KEY (idea_id) REFERENCES idea (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS idea_description (
    id          BIGINT      NOT NULL AUTO_INCREMENT,
    idea_id     BIGINT      NULL,
    lang_code   VARCHAR(16) NULL,
    description MEDIUMTEXT  NULL,
    PRIMARY KEY (id),
    KEY idx_idea_description_idea_id (idea_id),
    CONSTRAINT fk_idea_description_idea FOREIGN KEY (idea_id) REFERENCES idea (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS idea_tag (
    id              BIGINT      NOT NULL AUTO_INCREMENT,
    idea_id         BIGINT      NULL,
    tag_id          BIGINT      NULL,
    tag_type        VARCHAR(32) NULL,
    source          VARCHAR(32) NULL,
    created_user_id BIGINT      NOT NULL DEFAULT 0,
    created_date    DATETIME    NULL,
    PRIMARY KEY (id),
    KEY idx_idea_tag_idea_id (idea_id),
    KEY idx_idea_tag_tag_id (tag_id),
    CONSTRAINT fk_idea_tag_idea FOREIGN KEY (idea_id) REFERENCES idea (id),
    CONSTRAINT fk_idea_tag_tag FOREIGN KEY (tag_id) REFERENCES tag (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS idea_user (
    id              BIGINT      NOT NULL AUTO_INCREMENT,
    idea_id         BIGINT      NULL,
    user_id         BIGINT      NULL,
    status          VARCHAR(32) NULL,
    created_user_id BIGINT      NOT NULL DEFAULT 0,
    create_date     DATETIME    NULL,
    PRIMARY KEY (id),
    KEY idx_idea_user_idea_id (idea_id),
    KEY idx_idea_user_user_id (user_id),
    CONSTRAINT fk_idea_user_idea FOREIGN KEY (idea_id) REFERENCES idea (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS idea_popularity (
    id              BIGINT      NOT NULL AUTO_INCREMENT,
    idea_id         BIGINT      NULL,
    user_id         BIGINT      NULL,
    preference_type VARCHAR(32) NULL,
    create_date     DATETIME    NULL,
    PRIMARY KEY (id),
    KEY idx_idea_popularity_idea_id (idea_id),
    KEY idx_idea_popularity_user_id (user_id),
    CONSTRAINT fk_idea_popularity_idea FOREIGN KEY (idea_id) REFERENCES idea (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- All item classes in one table. item_class is the JDO discriminator (the item class's
-- IdeaItemDiscriminatorTypes name); item_type holds IdeaItem.itemType, the same name.
-- The columns after update_date belong to one item class each and are NULL in other rows.
CREATE TABLE IF NOT EXISTS idea_item (
    id                    BIGINT       NOT NULL AUTO_INCREMENT,
    idea_id               BIGINT       NULL,
    item_class            VARCHAR(32)  NOT NULL,
    item_type             VARCHAR(32)  NULL,
    status                VARCHAR(32)  NULL,
    show_order            BIGINT       NOT NULL DEFAULT 0,
    description           MEDIUMTEXT   NULL,
    creator_id            BIGINT       NOT NULL DEFAULT 0,
    create_date           DATETIME     NULL,
    updator_id            BIGINT       NOT NULL DEFAULT 0,
    update_date           DATETIME     NULL,
    -- IdeaItemCode
    code_segment          MEDIUMTEXT   NULL,
    -- IdeaItemIdea
    ref_idea_id           BIGINT       NULL,
    idea_url              TEXT         NULL,
    -- IdeaItemImage
    file_source           VARCHAR(255) NULL,
    image_type            VARCHAR(32)  NULL,
    -- IdeaItemMovie
    movie_type            VARCHAR(32)  NULL,
    movie_url             TEXT         NULL,
    movie_title           VARCHAR(1024) NULL,
    movie_thumbnail_url   TEXT         NULL,
    -- IdeaItemPaper
    author                VARCHAR(1024) NULL,
    paper_title           VARCHAR(1024) NULL,
    paper_url             TEXT         NULL,
    journal_title         VARCHAR(1024) NULL,
    journal_volume        VARCHAR(255) NULL,
    journal_issue         VARCHAR(255) NULL,
    journal_page          VARCHAR(255) NULL,
    citation              TEXT         NULL,
    comment               TEXT         NULL,
    -- IdeaItemSlide
    slide_url             TEXT         NULL,
    slide_title           VARCHAR(1024) NULL,
    slide_thumbnail_url   TEXT         NULL,
    -- IdeaItemText
    text                  MEDIUMTEXT   NULL,
    -- IdeaItemUrl
    link_url              TEXT         NULL,
    link_title            VARCHAR(1024) NULL,
    link_image_url        TEXT         NULL,
    extracted_description TEXT         NULL,
    url_category          VARCHAR(32)  NULL,
    -- IdeaItemUrlApp
    app_id                BIGINT       NULL,
    app_url               TEXT         NULL,
    -- IdeaItemUrlData
    work_id               BIGINT       NULL,
    data_url              TEXT         NULL,
    PRIMARY KEY (id),
    KEY idx_idea_item_idea_id (idea_id, show_order),
    KEY idx_idea_item_work_id (work_id),
    CONSTRAINT fk_idea_item_idea FOREIGN KEY (idea_id) REFERENCES idea (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS idea_item_log (
    id           BIGINT      NOT NULL AUTO_INCREMENT,
    idea_item_id BIGINT      NULL,
    item_status  VARCHAR(32) NULL,
    comment      TEXT        NULL,
    user_id      BIGINT      NOT NULL DEFAULT 0,
    create_date  DATETIME    NULL,
    PRIMARY KEY (id),
    KEY idx_idea_item_log_idea_item_id (idea_item_id),
    CONSTRAINT fk_idea_item_log_idea_item FOREIGN KEY (idea_item_id) REFERENCES idea_item (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- Keyword search index (org.elteren.entity.search)
-- ---------------------------------------------------------------------------------------------

-- One prefixed index word of an idea ("NAME:bicycle", "TAG:kyoto", ...); the rows of an idea are
-- replaced whenever it is saved. No foreign key: deleting an idea leaves its words.
CREATE TABLE IF NOT EXISTS idea_search_index (
    id      BIGINT     NOT NULL AUTO_INCREMENT,
    idea_id BIGINT     NOT NULL DEFAULT 0,
    word    MEDIUMTEXT NOT NULL,
    PRIMARY KEY (id),
    KEY idx_idea_search_index_idea_id (idea_id),
    CONSTRAINT fk_idea_search_index_idea FOREIGN KEY (idea_id) REFERENCES idea (id) ON DELETE CASCADE
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
