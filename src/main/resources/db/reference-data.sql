-- Reference rows the application's own jobs need. Fixed ids and INSERT IGNORE, so running it
-- again changes nothing. Load after schema.sql.

SET NAMES utf8mb4;

-- One CATEGORY tag per CategoryType and one STATUS tag per StatusType, named by the type's id
-- (the constant name).
INSERT IGNORE INTO tag (id, name, category, count, delete_flag, creator_id, create_date, updater_id, update_date) VALUES
    (1,  'IDEA',                      'CATEGORY', 0, '', 0, NOW(), 0, NOW()),
    (2,  'DATA',                      'CATEGORY', 0, '', 0, NOW(), 0, NOW()),
    (3,  'ISSUE',                     'CATEGORY', 0, '', 0, NOW(), 0, NOW()),
    (4,  'APP',                       'CATEGORY', 0, '', 0, NOW(), 0, NOW()),
    (5,  'ORGANIZATION',              'CATEGORY', 0, '', 0, NOW(), 0, NOW()),
    (6,  'EVENT',                     'CATEGORY', 0, '', 0, NOW(), 0, NOW()),
    (7,  'GRANT',                     'CATEGORY', 0, '', 0, NOW(), 0, NOW()),
    (8,  'UNDER_PLANNING',            'STATUS',   0, '', 0, NOW(), 0, NOW()),
    (9,  'LOOKING_FOR_COLLABORATORS', 'STATUS',   0, '', 0, NOW(), 0, NOW()),
    (10, 'UNDER_DEVELOPMENT',         'STATUS',   0, '', 0, NOW(), 0, NOW()),
    (11, 'WANT_TO_START_BUSINESS',    'STATUS',   0, '', 0, NOW(), 0, NOW());

-- The shared rows of the predefined licenses; license_id is LicenseType.getLicenseId().
-- User-defined OTHER licenses are inserted by the application with generated ids.
INSERT IGNORE INTO license (id, license_id, name, url, description) VALUES
    (1, 1, 'CC0',      'https://creativecommons.org/publicdomain/zero/1.0/', NULL),
    (2, 2, 'CC BY',    'https://creativecommons.org/licenses/by/4.0/',       NULL),
    (3, 3, 'CC BY-SA', 'https://creativecommons.org/licenses/by-sa/4.0/',    NULL);

-- Idea counters read by StatisticsKey name.
INSERT IGNORE INTO statistics (id, stat_key, count, update_date) VALUES
    (1, 'PUBLIC_IDEA_COUNT',  0, NOW()),
    (2, 'LIMITED_IDEA_COUNT', 0, NOW()),
    (3, 'PRIVATE_IDEA_COUNT', 0, NOW());
