-- Ideas the HTTP tests browse: public, limited and private ones, two events (the later id the
-- sooner, in a city) and a past grant, with tags, a city, collaborators and items. Loaded by
-- bin/test into the test database.
SET NAMES utf8mb4;

INSERT INTO tag (id, name, category, count, delete_flag, creator_id, create_date, updater_id, update_date) VALUES
    (201, 'opendata', 'NORMAL', 2, '', 1, NOW(), 1, NOW()),
    (202, 'toilet', 'NORMAL', 1, '', 1, NOW(), 1, NOW());

INSERT INTO idea (id, security_level, url, license_db_id, event_date, grant_start_date, grant_end_date,
        grant_occasion, grant_upper_limit, like_count, popularity, creator_id, create_date, updator_id, update_date) VALUES
    (1, 'PUBLIC', NULL, 2, NULL, NULL, NULL, NULL, 0, 1, 1, 1, '2025-01-01 10:00:00', 1, '2025-01-02 10:00:00'),
    (2, 'LIMITED', NULL, 1, NULL, NULL, NULL, NULL, 0, 0, 0, 1, '2025-01-03 10:00:00', 1, '2025-01-03 10:00:00'),
    (3, 'PRIVATE', NULL, 1, NULL, NULL, NULL, NULL, 0, 0, 0, 2, '2025-01-04 10:00:00', 2, '2025-01-04 10:00:00'),
    (4, 'PUBLIC', NULL, 1, '2099-06-01 00:00:00', NULL, NULL, NULL, 0, 0, 0, 3, '2025-01-05 10:00:00', 3, '2025-01-05 10:00:00'),
    (5, 'PUBLIC', NULL, 1, NULL, '2020-01-01 00:00:00', '2020-03-31 00:00:00', NULL, 500000, 0, 0, 2, '2025-01-06 10:00:00', 2, '2025-01-06 10:00:00'),
    (6, 'PUBLIC', NULL, 1, '2098-06-01 00:00:00', NULL, NULL, NULL, 0, 0, 0, 4, '2025-01-09 10:00:00', 4, '2025-01-09 10:00:00');

INSERT INTO idea_title (id, idea_id, lang_code, title) VALUES
    (1, 1, 'en', 'Toilet finder'), (2, 1, 'ja', 'トイレ検索'),
    (3, 2, 'en', 'Limited plan'),
    (4, 3, 'ja', '秘密の計画'),
    (5, 4, 'en', 'Open data day'),
    (6, 5, 'en', 'Data grant 2020'),
    (7, 6, 'en', 'City hackathon');

INSERT INTO idea_description (id, idea_id, lang_code, description) VALUES
    (1, 1, 'en', 'Find the nearest public toilet.'), (2, 1, 'ja', '近くの公衆トイレを探す。'),
    (3, 2, 'en', 'Only with the key.'),
    (4, 3, 'ja', '関係者だけ。'),
    (5, 4, 'en', 'A day of open data.'),
    (6, 5, 'en', 'Money for data projects.'),
    (7, 6, 'en', 'A hackathon in Chiyoda.');

INSERT INTO idea_tag (id, idea_id, tag_id, tag_type, source, created_user_id, created_date) VALUES
    (1, 1, 1, 'NORMAL', 'OWN', 1, NOW()), (2, 1, 8, 'NORMAL', 'OWN', 1, NOW()),
    (3, 1, 201, 'NORMAL', 'OWN', 1, NOW()), (4, 1, 202, 'NORMAL', 'OWN', 1, NOW()),
    (5, 1, 101, 'CITY', 'OWN', 1, NOW()),
    (6, 2, 2, 'NORMAL', 'OWN', 1, NOW()), (7, 2, 201, 'NORMAL', 'OWN', 1, NOW()),
    (8, 3, 3, 'NORMAL', 'OWN', 2, NOW()),
    (9, 4, 6, 'NORMAL', 'OWN', 3, NOW()),
    (10, 5, 7, 'NORMAL', 'OWN', 2, NOW()),
    (11, 6, 6, 'NORMAL', 'OWN', 4, NOW()), (12, 6, 101, 'CITY', 'OWN', 4, NOW());

INSERT INTO idea_user (id, idea_id, user_id, status, created_user_id, create_date) VALUES
    (1, 1, 2, 'ACCEPT', 1, NOW()),
    (2, 1, 4, 'PENDING', 4, NOW());

INSERT INTO idea_popularity (id, idea_id, user_id, preference_type, create_date) VALUES
    (1, 1, 3, 'LIKE', NOW());

INSERT INTO idea_item (id, idea_id, item_class, item_type, status, show_order, description, creator_id, create_date,
        updator_id, update_date, text) VALUES
    (1, 1, 'TEXT', 'TEXT', 'APPROVE', 1, 'First note', 1, '2025-01-02 10:00:00', 1, '2025-01-02 10:00:00', 'Start with Chiyoda.'),
    (2, 1, 'TEXT', 'TEXT', 'PENDING', 2, 'A stranger''s note', 3, '2025-01-02 11:00:00', 3, '2025-01-02 11:00:00', 'Add Shibuya too.');

INSERT INTO idea_item (id, idea_id, item_class, item_type, status, show_order, description, creator_id, create_date,
        updator_id, update_date, ref_idea_id, idea_url) VALUES
    (3, 1, 'IDEA', 'IDEA', 'APPROVE', 3, 'Funded by', 1, '2025-01-07 10:00:00', 1, '2025-01-07 10:00:00', 5,
        'http://localhost:8080/idea/idea1s5i');

INSERT INTO idea_item (id, idea_id, item_class, item_type, status, show_order, description, creator_id, create_date,
        updator_id, update_date, work_id, data_url) VALUES
    (4, 1, 'DATA', 'DATA', 'APPROVE', 4, 'The data', 1, '2025-01-08 10:00:00', 1, '2025-01-08 10:00:00', 1,
        'http://localhost:8090/data/work/rdf1s1i');

UPDATE statistics SET count = 4 WHERE stat_key = 'PUBLIC_IDEA_COUNT';
UPDATE statistics SET count = 1 WHERE stat_key = 'LIMITED_IDEA_COUNT';
UPDATE statistics SET count = 1 WHERE stat_key = 'PRIVATE_IDEA_COUNT';
