-- Seed rows of the tables that other systems own (the user system, the data site, the app site,
-- the city site). They stand in for those systems' data on this machine. Safe to run again.
SET NAMES utf8mb4;

INSERT IGNORE INTO `user` (id, account, uuid, name, description, lang_code, mail, mail_status, mail_access_level,
        url, belonging_to, belonging_to_access_level, download_count, run_count, popularity) VALUES
    (1, 'alice', 'u-0001', 'Alice Smith', 'Works with open data.', 'en', 'alice@localhost', 'SUCCESS', 'PUBLIC',
        'http://localhost:8090/user/user/alice', 'Open Data Lab', 'PUBLIC', 3, 5, 12),
    (2, 'bob', 'u-0002', '山田太郎', '地域のデータを使っています。', 'ja', 'bob@localhost', 'SUCCESS', 'PUBLIC',
        'http://localhost:8090/user/user/bob', '市役所', 'PUBLIC', 1, 2, 4),
    (3, 'carol', 'u-0003', 'Carol Jones', 'Designer.', 'en', 'carol@localhost', 'SUCCESS', 'PRIVATE',
        NULL, NULL, 'PRIVATE', 0, 0, 1),
    (4, 'dave', 'u-0004', 'Dave Brown', NULL, 'en', 'dave@localhost', 'NONE', 'PRIVATE',
        NULL, NULL, 'PRIVATE', 0, 0, 0);

INSERT IGNORE INTO user_name (id, user_id, lang_code, name, delete_flag, create_date, update_date) VALUES
    (1, 1, 'en', 'Alice Smith', '', NOW(), NOW()),
    (2, 1, 'ja', 'アリス・スミス', '', NOW(), NOW()),
    (3, 2, 'ja', '山田太郎', '', NOW(), NOW()),
    (4, 2, 'en', 'Taro Yamada', '', NOW(), NOW()),
    (5, 3, 'en', 'Carol Jones', '', NOW(), NOW());

-- The remote API's caller hosts: alice calls from this machine, bob from elsewhere.
INSERT IGNORE INTO user_host (id, user_id, host) VALUES
    (1, 1, '127.0.0.1'),
    (2, 1, 'localhost'),
    (3, 1, '0:0:0:0:0:0:0:1'),
    (4, 2, 'bob.example.org');

INSERT IGNORE INTO prefecture (id, name) VALUES
    (13, '{"en":"Tokyo","ja":"東京都"}'),
    (27, '{"en":"Osaka","ja":"大阪府"}');

INSERT IGNORE INTO city (id, name, display_name, mic_code, coordinate, prefecture_id, idea_count) VALUES
    (1, '{"en":"Chiyoda","ja":"千代田区"}', '{"en":"Chiyoda City","ja":"千代田区"}', '131016', '35.694,139.754', 13, 0),
    (2, '{"en":"Shibuya","ja":"渋谷区"}', '{"en":"Shibuya City","ja":"渋谷区"}', '131130', '35.664,139.698', 13, 0),
    (3, '{"en":"Osaka","ja":"大阪市"}', '{"en":"Osaka City","ja":"大阪市"}', '271004', '34.694,135.502', 27, 0);

-- The city tag of a work's city (the data site tags works with cities).
INSERT IGNORE INTO tag (id, name, category, count, delete_flag, creator_id, create_date, updater_id, update_date) VALUES
    (101, 'CITY_1', 'CITY', 0, '', 0, NOW(), 0, NOW());

INSERT IGNORE INTO work (id, license_id, download_count, instance_count, link_count, app_count, like_count,
        unlike_count, popularity, creator_id, create_date, updater_id, update_date) VALUES
    (1, 2, 10, 2, 3, 1, 4, 0, 7, 1, '2024-04-01 10:00:00', 1, '2024-05-01 10:00:00'),
    (2, 1, 2, 1, 0, 0, 1, 0, 1, 2, '2024-04-02 10:00:00', 2, '2024-04-02 10:00:00'),
    (3, 1, 0, 0, 0, 0, 0, 0, 0, 3, '2024-04-03 10:00:00', 3, '2024-04-03 10:00:00');

INSERT IGNORE INTO work_name (id, work_id, lang_code, name) VALUES
    (1, 1, 'en', 'Chiyoda public toilets'),
    (2, 1, 'ja', '千代田区の公衆トイレ'),
    (3, 2, 'ja', '渋谷区のAED設置場所'),
    (4, 3, 'en', 'Private survey');

INSERT IGNORE INTO work_description (id, work_id, lang_code, description) VALUES
    (1, 1, 'en', 'Locations of the public toilets of Chiyoda.'),
    (2, 1, 'ja', '千代田区の公衆トイレの位置です。'),
    (3, 2, 'ja', '渋谷区のAEDの設置場所です。');

INSERT IGNORE INTO work_domain (id, work_id, domain, security_level, status) VALUES
    (1, 1, 'elteren.org', 'PUBLIC', 'ACCEPT'),
    (2, 2, 'elteren.org', 'PUBLIC', 'ACCEPT'),
    (3, 3, 'elteren.org', 'PRIVATE', 'ACCEPT');

INSERT IGNORE INTO work_tag (id, work_id, tag_id) VALUES
    (1, 1, 101);

INSERT IGNORE INTO application (id, security_level, run_count, like_count, unlike_count, forked_count, popularity,
        creator_id, create_date, updater_id, update_date) VALUES
    (1, 'PUBLIC', 20, 3, 0, 1, 5, 1, '2024-04-10 10:00:00', 1, '2024-04-11 10:00:00'),
    (2, 'PRIVATE', 0, 0, 0, 0, 0, 2, '2024-04-12 10:00:00', 2, '2024-04-12 10:00:00');

INSERT IGNORE INTO application_name (id, application_id, lang_code, name) VALUES
    (1, 1, 'en', 'Toilet map'),
    (2, 1, 'ja', 'トイレマップ'),
    (3, 2, 'en', 'Draft app');

INSERT IGNORE INTO application_description (id, application_id, lang_code, description) VALUES
    (1, 1, 'en', 'A map of the public toilets.'),
    (2, 1, 'ja', '公衆トイレの地図です。');
