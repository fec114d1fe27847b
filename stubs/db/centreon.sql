-- Stand-in of the monitoring host's configuration database (`centreon`), for tests and tries only;
-- it is not the host's real schema. It creates only the tables and columns that the map server
-- reads: those mapped by the entities of com.dorvevia.studio.map.server.dao.centreon.entity and
-- those named in the DAOs' native SQL (informations, options, the count(*) of nagios_server).
-- Column types follow the host's schema (int(11) ids, enum('0','1','2') flags, text).
-- One column is read by the web-API stand-in only, not by the server: contact.contact_passwd,
-- 'md5__' followed by the MD5 hex of the password.
-- Load it into an empty database, e.g.: mariadb -u map -pmap centreon < centreon.sql
-- (the server's EntityManagerFactory for this database runs hbm2ddl=update: it would add what is
-- missing, and it adds the foreign keys of the mappings at start).
--
-- Seed: user `admin` (password `admin`, administrator) and user `operator` (password
-- `operator`, not administrator), both in the ACL group `ALL` whose resource access covers the
-- three hosts, the host group and the service group below; the server's own API user
-- `map-server` (password `map-server`, administrator; settings centreon.user/centreon.pwd); one
-- poller, a host template, three hosts, a service template, four services, a host group and a
-- service group.

SET NAMES utf8mb4;
SET FOREIGN_KEY_CHECKS = 0;

-- ---------------------------------------------------------------- informations, options
DROP TABLE IF EXISTS `informations`;
CREATE TABLE `informations` (
  `key` varchar(25) DEFAULT NULL,
  `value` varchar(25) DEFAULT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `options`;
CREATE TABLE `options` (
  `key` varchar(255) DEFAULT NULL,
  `value` varchar(255) DEFAULT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `timezone`;
CREATE TABLE `timezone` (
  `timezone_id` int(11) NOT NULL AUTO_INCREMENT,
  `timezone_name` varchar(200) NOT NULL,
  PRIMARY KEY (`timezone_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `modules_informations`;
CREATE TABLE `modules_informations` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `name` varchar(255) DEFAULT NULL,
  `mod_release` varchar(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `session`;
CREATE TABLE `session` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `session_id` varchar(256) DEFAULT NULL,
  `user_id` int(11) DEFAULT NULL,
  `last_reload` bigint(20) DEFAULT NULL,
  PRIMARY KEY (`id`),
  KEY `session_id` (`session_id`(255))
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------- poller, commands, periods
DROP TABLE IF EXISTS `nagios_server`;
CREATE TABLE `nagios_server` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `command`;
CREATE TABLE `command` (
  `command_id` int(11) NOT NULL AUTO_INCREMENT,
  `command_name` varchar(200) DEFAULT NULL,
  PRIMARY KEY (`command_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `timeperiod`;
CREATE TABLE `timeperiod` (
  `tp_id` int(11) NOT NULL AUTO_INCREMENT,
  `tp_alias` varchar(200) DEFAULT NULL,
  PRIMARY KEY (`tp_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------- contacts
DROP TABLE IF EXISTS `contact`;
CREATE TABLE `contact` (
  `contact_id` int(11) NOT NULL AUTO_INCREMENT,
  `contact_name` varchar(200) DEFAULT NULL,
  `contact_alias` varchar(200) DEFAULT NULL,
  `contact_passwd` varchar(255) DEFAULT NULL,
  `contact_lang` varchar(255) DEFAULT NULL,
  `contact_email` varchar(200) DEFAULT NULL,
  `contact_location` int(11) DEFAULT NULL,
  `contact_admin` enum('0','1') DEFAULT '0',
  `contact_activate` enum('0','1') DEFAULT NULL,
  `contact_register` tinyint(6) NOT NULL DEFAULT 1,
  PRIMARY KEY (`contact_id`),
  KEY `contact_alias` (`contact_alias`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `contactgroup`;
CREATE TABLE `contactgroup` (
  `cg_id` int(11) NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`cg_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `contactgroup_contact_relation`;
CREATE TABLE `contactgroup_contact_relation` (
  `contactgroup_cg_id` int(11) NOT NULL,
  `contact_contact_id` int(11) NOT NULL,
  PRIMARY KEY (`contactgroup_cg_id`, `contact_contact_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------- ACL
DROP TABLE IF EXISTS `acl_groups`;
CREATE TABLE `acl_groups` (
  `acl_group_id` int(11) NOT NULL AUTO_INCREMENT,
  `acl_group_name` varchar(255) DEFAULT NULL,
  `acl_group_alias` varchar(255) DEFAULT NULL,
  `acl_group_activate` enum('0','1','2') DEFAULT NULL,
  PRIMARY KEY (`acl_group_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `acl_group_contacts_relations`;
CREATE TABLE `acl_group_contacts_relations` (
  `contact_contact_id` int(11) NOT NULL,
  `acl_group_id` int(11) NOT NULL,
  PRIMARY KEY (`contact_contact_id`, `acl_group_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `acl_group_contactgroups_relations`;
CREATE TABLE `acl_group_contactgroups_relations` (
  `cg_cg_id` int(11) NOT NULL,
  `acl_group_id` int(11) NOT NULL,
  PRIMARY KEY (`cg_cg_id`, `acl_group_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `acl_actions`;
CREATE TABLE `acl_actions` (
  `acl_action_id` int(11) NOT NULL AUTO_INCREMENT,
  `acl_action_activate` enum('0','1','2') DEFAULT NULL,
  PRIMARY KEY (`acl_action_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `acl_actions_rules`;
CREATE TABLE `acl_actions_rules` (
  `aar_id` int(11) NOT NULL AUTO_INCREMENT,
  `acl_action_rule_id` int(11) DEFAULT NULL,
  `acl_action_name` varchar(255) DEFAULT NULL,
  PRIMARY KEY (`aar_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `acl_group_actions_relations`;
CREATE TABLE `acl_group_actions_relations` (
  `acl_action_id` int(11) NOT NULL,
  `acl_group_id` int(11) NOT NULL,
  PRIMARY KEY (`acl_action_id`, `acl_group_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `acl_resources`;
CREATE TABLE `acl_resources` (
  `acl_res_id` int(11) NOT NULL AUTO_INCREMENT,
  `acl_res_activate` enum('0','1','2') DEFAULT NULL,
  PRIMARY KEY (`acl_res_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `acl_res_group_relations`;
CREATE TABLE `acl_res_group_relations` (
  `acl_res_id` int(11) NOT NULL,
  `acl_group_id` int(11) NOT NULL,
  PRIMARY KEY (`acl_res_id`, `acl_group_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `acl_resources_host_relations`;
CREATE TABLE `acl_resources_host_relations` (
  `acl_res_id` int(11) NOT NULL,
  `host_host_id` int(11) NOT NULL,
  PRIMARY KEY (`acl_res_id`, `host_host_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `acl_resources_hostex_relations`;
CREATE TABLE `acl_resources_hostex_relations` (
  `acl_res_id` int(11) NOT NULL,
  `host_host_id` int(11) NOT NULL,
  PRIMARY KEY (`acl_res_id`, `host_host_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `acl_resources_hg_relations`;
CREATE TABLE `acl_resources_hg_relations` (
  `acl_res_id` int(11) NOT NULL,
  `hg_hg_id` int(11) NOT NULL,
  PRIMARY KEY (`acl_res_id`, `hg_hg_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `acl_resources_sg_relations`;
CREATE TABLE `acl_resources_sg_relations` (
  `acl_res_id` int(11) NOT NULL,
  `sg_id` int(11) NOT NULL,
  PRIMARY KEY (`acl_res_id`, `sg_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `acl_resources_meta_relations`;
CREATE TABLE `acl_resources_meta_relations` (
  `acl_res_id` int(11) NOT NULL,
  `meta_id` int(11) NOT NULL,
  PRIMARY KEY (`acl_res_id`, `meta_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Not a table of the host's schema: the join table that the Service entity maps for
-- AclGroup.services (nothing in the server reads it); created here so hbm2ddl has nothing to add.
DROP TABLE IF EXISTS `acl_group_service_relations`;
CREATE TABLE `acl_group_service_relations` (
  `service_service_id` int(11) NOT NULL,
  `acl_group_id` int(11) NOT NULL,
  PRIMARY KEY (`service_service_id`, `acl_group_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------- hosts
DROP TABLE IF EXISTS `host`;
CREATE TABLE `host` (
  `host_id` int(11) NOT NULL AUTO_INCREMENT,
  `command_command_id` int(11) DEFAULT NULL,
  `command_command_id_arg1` text DEFAULT NULL,
  `timeperiod_tp_id` int(11) DEFAULT NULL,
  `timeperiod_tp_id2` int(11) DEFAULT NULL,
  `command_command_id2` int(11) DEFAULT NULL,
  `command_command_id_arg2` text DEFAULT NULL,
  `host_name` varchar(200) DEFAULT NULL,
  `host_alias` varchar(200) DEFAULT NULL,
  `host_address` varchar(255) DEFAULT NULL,
  `host_max_check_attempts` int(11) DEFAULT NULL,
  `host_check_interval` int(11) DEFAULT NULL,
  `host_retry_check_interval` int(11) DEFAULT NULL,
  `host_active_checks_enabled` enum('0','1','2') DEFAULT NULL,
  `host_passive_checks_enabled` enum('0','1','2') DEFAULT NULL,
  `host_checks_enabled` enum('0','1','2') DEFAULT NULL,
  `initial_state` enum('o','d','u') DEFAULT NULL,
  `host_obsess_over_host` enum('0','1','2') DEFAULT NULL,
  `host_check_freshness` enum('0','1','2') DEFAULT NULL,
  `host_freshness_threshold` int(11) DEFAULT NULL,
  `host_event_handler_enabled` enum('0','1','2') DEFAULT NULL,
  `host_low_flap_threshold` int(11) DEFAULT NULL,
  `host_high_flap_threshold` int(11) DEFAULT NULL,
  `host_flap_detection_enabled` enum('0','1','2') DEFAULT NULL,
  `flap_detection_options` varchar(255) DEFAULT NULL,
  `host_retain_status_information` enum('0','1','2') DEFAULT NULL,
  `host_retain_nonstatus_information` enum('0','1','2') DEFAULT NULL,
  `host_notification_interval` int(11) DEFAULT NULL,
  `host_first_notification_delay` int(11) DEFAULT NULL,
  `host_notification_options` varchar(200) DEFAULT NULL,
  `host_notifications_enabled` enum('0','1','2') DEFAULT NULL,
  `contact_additive_inheritance` tinyint(1) DEFAULT 0,
  `cg_additive_inheritance` tinyint(1) DEFAULT 0,
  `host_stalking_options` varchar(200) DEFAULT NULL,
  `host_snmp_community` varchar(255) DEFAULT NULL,
  `host_snmp_version` varchar(255) DEFAULT NULL,
  `host_location` int(11) DEFAULT 0,
  `geo_coords` varchar(32) DEFAULT NULL,
  `host_register` enum('0','1','2','3') DEFAULT NULL,
  `host_activate` enum('0','1','2') DEFAULT '1',
  PRIMARY KEY (`host_id`),
  KEY `host_name` (`host_name`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- `order` is a reserved word: it has to be quoted in SQL.
DROP TABLE IF EXISTS `host_template_relation`;
CREATE TABLE `host_template_relation` (
  `host_host_id` int(11) NOT NULL,
  `host_tpl_id` int(11) NOT NULL,
  `order` int(11) DEFAULT NULL,
  PRIMARY KEY (`host_host_id`, `host_tpl_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `extended_host_information`;
CREATE TABLE `extended_host_information` (
  `ehi_id` int(11) NOT NULL AUTO_INCREMENT,
  `host_host_id` int(11) DEFAULT NULL,
  `ehi_notes` text DEFAULT NULL,
  `ehi_notes_url` text DEFAULT NULL,
  `ehi_action_url` text DEFAULT NULL,
  `ehi_icon_image` int(11) DEFAULT NULL,
  `ehi_icon_image_alt` varchar(200) DEFAULT NULL,
  PRIMARY KEY (`ehi_id`),
  UNIQUE KEY `host_host_id` (`host_host_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `on_demand_macro_host`;
CREATE TABLE `on_demand_macro_host` (
  `host_macro_id` int(11) NOT NULL AUTO_INCREMENT,
  `host_macro_name` varchar(255) NOT NULL,
  `host_macro_value` varchar(4096) DEFAULT NULL,
  `host_host_id` int(11) NOT NULL,
  PRIMARY KEY (`host_macro_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `hostgroup`;
CREATE TABLE `hostgroup` (
  `hg_id` int(11) NOT NULL AUTO_INCREMENT,
  `hg_name` varchar(200) DEFAULT NULL,
  `hg_alias` varchar(200) DEFAULT NULL,
  `hg_notes` varchar(255) DEFAULT NULL,
  `hg_notes_url` varchar(255) DEFAULT NULL,
  `hg_action_url` varchar(255) DEFAULT NULL,
  `hg_icon_image` int(11) DEFAULT NULL,
  `geo_coords` varchar(32) DEFAULT NULL,
  `hg_comment` text DEFAULT NULL,
  `hg_activate` enum('0','1') NOT NULL DEFAULT '1',
  PRIMARY KEY (`hg_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `hostgroup_relation`;
CREATE TABLE `hostgroup_relation` (
  `hostgroup_hg_id` int(11) NOT NULL,
  `host_host_id` int(11) NOT NULL,
  PRIMARY KEY (`hostgroup_hg_id`, `host_host_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------- services
DROP TABLE IF EXISTS `service`;
CREATE TABLE `service` (
  `service_id` int(11) NOT NULL AUTO_INCREMENT,
  `service_template_model_stm_id` int(11) DEFAULT NULL,
  `command_command_id` int(11) DEFAULT NULL,
  `timeperiod_tp_id` int(11) DEFAULT NULL,
  `command_command_id2` int(11) DEFAULT NULL,
  `timeperiod_tp_id2` int(11) DEFAULT NULL,
  `service_description` varchar(200) DEFAULT NULL,
  `service_alias` varchar(255) DEFAULT NULL,
  `service_max_check_attempts` int(11) DEFAULT NULL,
  `service_normal_check_interval` int(11) DEFAULT NULL,
  `service_retry_check_interval` int(11) DEFAULT NULL,
  `service_active_checks_enabled` enum('0','1','2') DEFAULT '2',
  `service_passive_checks_enabled` enum('0','1','2') DEFAULT '2',
  `initial_state` enum('o','w','u','c') DEFAULT NULL,
  `service_parallelize_check` enum('0','1','2') DEFAULT '2',
  `service_obsess_over_service` enum('0','1','2') DEFAULT '2',
  `service_check_freshness` enum('0','1','2') DEFAULT '2',
  `service_freshness_threshold` int(11) DEFAULT NULL,
  `service_event_handler_enabled` enum('0','1','2') DEFAULT '2',
  `service_low_flap_threshold` int(11) DEFAULT NULL,
  `service_high_flap_threshold` int(11) DEFAULT NULL,
  `service_flap_detection_enabled` enum('0','1','2') DEFAULT '2',
  `service_process_perf_data` enum('0','1','2') DEFAULT '2',
  `service_retain_status_information` enum('0','1','2') DEFAULT '2',
  `service_retain_nonstatus_information` enum('0','1','2') DEFAULT '2',
  `service_notification_interval` int(11) DEFAULT NULL,
  `service_notification_options` varchar(200) DEFAULT NULL,
  `service_notifications_enabled` enum('0','1','2') DEFAULT '2',
  `contact_additive_inheritance` tinyint(1) DEFAULT 0,
  `cg_additive_inheritance` tinyint(1) DEFAULT 0,
  `service_first_notification_delay` int(11) DEFAULT NULL,
  `service_stalking_options` varchar(200) DEFAULT NULL,
  `geo_coords` varchar(32) DEFAULT NULL,
  `command_command_id_arg` text DEFAULT NULL,
  `command_command_id_arg2` text DEFAULT NULL,
  `service_locked` tinyint(1) DEFAULT 0,
  `service_register` enum('0','1','2','3') NOT NULL DEFAULT '0',
  `service_activate` enum('0','1') NOT NULL DEFAULT '1',
  PRIMARY KEY (`service_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- host_host_id is NULL on rows that attach a service to a host group (the server skips those).
DROP TABLE IF EXISTS `host_service_relation`;
CREATE TABLE `host_service_relation` (
  `host_host_id` int(11) DEFAULT NULL,
  `service_service_id` int(11) DEFAULT NULL,
  KEY `host_index` (`host_host_id`),
  KEY `service_index` (`service_service_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `extended_service_information`;
CREATE TABLE `extended_service_information` (
  `esi_id` int(11) NOT NULL AUTO_INCREMENT,
  `service_service_id` int(11) DEFAULT NULL,
  `esi_notes` text DEFAULT NULL,
  `esi_notes_url` text DEFAULT NULL,
  `esi_action_url` text DEFAULT NULL,
  `esi_icon_image` int(11) DEFAULT NULL,
  `esi_icon_image_alt` varchar(200) DEFAULT NULL,
  PRIMARY KEY (`esi_id`),
  UNIQUE KEY `service_service_id` (`service_service_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `on_demand_macro_service`;
CREATE TABLE `on_demand_macro_service` (
  `svc_macro_id` int(11) NOT NULL AUTO_INCREMENT,
  `svc_macro_name` varchar(255) NOT NULL,
  `svc_macro_value` varchar(4096) DEFAULT NULL,
  `svc_svc_id` int(11) NOT NULL,
  PRIMARY KEY (`svc_macro_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `servicegroup`;
CREATE TABLE `servicegroup` (
  `sg_id` int(11) NOT NULL AUTO_INCREMENT,
  `sg_name` varchar(200) DEFAULT NULL,
  `sg_alias` varchar(200) DEFAULT NULL,
  `sg_comment` text DEFAULT NULL,
  `geo_coords` varchar(32) DEFAULT NULL,
  `sg_activate` enum('0','1') NOT NULL DEFAULT '1',
  PRIMARY KEY (`sg_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- The entity's key is (servicegroup_sg_id, service_service_id): keep that pair unique.
DROP TABLE IF EXISTS `servicegroup_relation`;
CREATE TABLE `servicegroup_relation` (
  `servicegroup_sg_id` int(11) NOT NULL,
  `service_service_id` int(11) NOT NULL,
  `host_host_id` int(11) DEFAULT NULL,
  `hostgroup_hg_id` int(11) DEFAULT NULL,
  PRIMARY KEY (`servicegroup_sg_id`, `service_service_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `meta_service`;
CREATE TABLE `meta_service` (
  `meta_id` int(11) NOT NULL AUTO_INCREMENT,
  `meta_name` varchar(254) DEFAULT NULL,
  `meta_display` varchar(255) DEFAULT NULL,
  `meta_comment` text DEFAULT NULL,
  `geo_coords` varchar(32) DEFAULT NULL,
  `meta_activate` enum('0','1') DEFAULT NULL,
  PRIMARY KEY (`meta_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------- media
DROP TABLE IF EXISTS `view_img`;
CREATE TABLE `view_img` (
  `img_id` int(11) NOT NULL AUTO_INCREMENT,
  `img_name` varchar(255) DEFAULT NULL,
  `img_path` varchar(255) DEFAULT NULL,
  `img_comment` text DEFAULT NULL,
  PRIMARY KEY (`img_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `view_img_dir`;
CREATE TABLE `view_img_dir` (
  `dir_id` int(11) NOT NULL AUTO_INCREMENT,
  `dir_name` varchar(255) DEFAULT NULL,
  `dir_alias` varchar(255) DEFAULT NULL,
  `dir_comment` text DEFAULT NULL,
  PRIMARY KEY (`dir_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `view_img_dir_relation`;
CREATE TABLE `view_img_dir_relation` (
  `dir_dir_parent_id` int(11) NOT NULL,
  `img_img_id` int(11) NOT NULL,
  PRIMARY KEY (`dir_dir_parent_id`, `img_img_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------- BAM module (empty: not installed)
DROP TABLE IF EXISTS `mod_bam`;
CREATE TABLE `mod_bam` (
  `ba_id` int(11) NOT NULL AUTO_INCREMENT,
  `name` varchar(254) DEFAULT NULL,
  `description` varchar(254) DEFAULT NULL,
  `infrastructure_view` varchar(255) DEFAULT NULL,
  `level_w` float DEFAULT NULL,
  `level_c` float DEFAULT NULL,
  `current_level` float DEFAULT NULL,
  `downtime` float NOT NULL DEFAULT 0,
  `acknowledged` float NOT NULL DEFAULT 0,
  `last_state_change` int(11) DEFAULT NULL,
  `current_status` tinyint(4) DEFAULT NULL,
  `in_downtime` tinyint(1) DEFAULT NULL,
  `geo_coords` varchar(32) DEFAULT NULL,
  `activate` enum('1','0') DEFAULT NULL,
  `icon_id` int(11) DEFAULT NULL,
  `state_source` int(11) DEFAULT NULL,
  PRIMARY KEY (`ba_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `mod_bam_ba_groups`;
CREATE TABLE `mod_bam_ba_groups` (
  `id_ba_group` int(11) NOT NULL AUTO_INCREMENT,
  `ba_group_name` varchar(255) DEFAULT NULL,
  `ba_group_description` varchar(255) DEFAULT NULL,
  PRIMARY KEY (`id_ba_group`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `mod_bam_bagroup_ba_relation`;
CREATE TABLE `mod_bam_bagroup_ba_relation` (
  `id_ba_group` int(11) NOT NULL,
  `id_ba` int(11) NOT NULL,
  PRIMARY KEY (`id_ba_group`, `id_ba`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `mod_bam_acl`;
CREATE TABLE `mod_bam_acl` (
  `ba_group_id` int(11) NOT NULL,
  `acl_group_id` int(11) NOT NULL,
  PRIMARY KEY (`ba_group_id`, `acl_group_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `mod_bam_boolean`;
CREATE TABLE `mod_bam_boolean` (
  `boolean_id` int(11) NOT NULL AUTO_INCREMENT,
  `name` varchar(255) DEFAULT NULL,
  `expression` text DEFAULT NULL,
  `bool_state` tinyint(1) NOT NULL DEFAULT 1,
  `comments` text DEFAULT NULL,
  `activate` tinyint(4) NOT NULL DEFAULT 0,
  PRIMARY KEY (`boolean_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `mod_bam_impacts`;
CREATE TABLE `mod_bam_impacts` (
  `id_impact` int(11) NOT NULL AUTO_INCREMENT,
  `impact` float NOT NULL DEFAULT 0,
  PRIMARY KEY (`id_impact`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `mod_bam_kpi`;
CREATE TABLE `mod_bam_kpi` (
  `kpi_id` int(11) NOT NULL AUTO_INCREMENT,
  `host_id` int(11) DEFAULT NULL,
  `service_id` int(11) DEFAULT NULL,
  `id_indicator_ba` int(11) DEFAULT NULL,
  `id_ba` int(11) DEFAULT NULL,
  `meta_id` int(11) DEFAULT NULL,
  `boolean_id` int(11) DEFAULT NULL,
  `current_status` smallint(6) DEFAULT NULL,
  `last_level` float DEFAULT NULL,
  `last_impact` float DEFAULT NULL,
  `downtime` float DEFAULT NULL,
  `acknowledged` float DEFAULT NULL,
  `config_type` enum('0','1') DEFAULT NULL,
  `drop_warning` float DEFAULT NULL,
  `drop_warning_impact_id` int(11) DEFAULT NULL,
  `drop_critical` float DEFAULT NULL,
  `drop_critical_impact_id` int(11) DEFAULT NULL,
  `drop_unknown` float DEFAULT NULL,
  `drop_unknown_impact_id` int(11) DEFAULT NULL,
  `activate` enum('0','1') DEFAULT '0',
  `last_state_change` int(11) DEFAULT NULL,
  `in_downtime` tinyint(1) DEFAULT NULL,
  PRIMARY KEY (`kpi_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

SET FOREIGN_KEY_CHECKS = 1;

-- ================================================================= seed data
INSERT INTO `informations` (`key`, `value`) VALUES ('version', '22.10.0');
INSERT INTO `timezone` (`timezone_id`, `timezone_name`) VALUES (1, 'UTC');
INSERT INTO `options` (`key`, `value`) VALUES ('gmt', '1');

INSERT INTO `nagios_server` (`id`) VALUES (1);

INSERT INTO `command` (`command_id`, `command_name`) VALUES
  (1, 'base_host_alive'),
  (2, 'base_centreon_ping'),
  (3, 'base_centreon_cpu'),
  (4, 'base_centreon_memory');
INSERT INTO `timeperiod` (`tp_id`, `tp_alias`) VALUES (1, '24_Hours_A_Day,_7_Days_A_Week');

-- Users: the server finds them by contact_alias (the login), contact_activate = '1' and
-- contact_register = 1; the web-API stand-in checks contact_passwd.
INSERT INTO `contact` (`contact_id`, `contact_name`, `contact_alias`, `contact_passwd`, `contact_lang`,
                       `contact_email`, `contact_location`, `contact_admin`, `contact_activate`, `contact_register`) VALUES
  (1, 'Administrator', 'admin',    CONCAT('md5__', MD5('admin')),    'en_US', 'admin@localhost',    1, '1', '1', 1),
  (2, 'Operator',      'operator', CONCAT('md5__', MD5('operator')), 'en_US', 'operator@localhost', 1, '0', '1', 1),
  (3, 'Map server',    'map-server', CONCAT('md5__', MD5('map-server')), 'en_US', 'map-server@localhost', 1, '1', '1', 1);

INSERT INTO `contactgroup` (`cg_id`) VALUES (1);
INSERT INTO `contactgroup_contact_relation` (`contactgroup_cg_id`, `contact_contact_id`) VALUES (1, 2);

INSERT INTO `acl_groups` (`acl_group_id`, `acl_group_name`, `acl_group_alias`, `acl_group_activate`) VALUES
  (1, 'ALL', 'All resources', '1');
INSERT INTO `acl_group_contacts_relations` (`contact_contact_id`, `acl_group_id`) VALUES (1, 1), (2, 1);
INSERT INTO `acl_group_contactgroups_relations` (`cg_cg_id`, `acl_group_id`) VALUES (1, 1);

INSERT INTO `acl_actions` (`acl_action_id`, `acl_action_activate`) VALUES (1, '1');
INSERT INTO `acl_actions_rules` (`aar_id`, `acl_action_rule_id`, `acl_action_name`) VALUES
  (1, 1, 'host_acknowledgement'),
  (2, 1, 'service_acknowledgement'),
  (3, 1, 'host_schedule_check'),
  (4, 1, 'service_schedule_check');
INSERT INTO `acl_group_actions_relations` (`acl_action_id`, `acl_group_id`) VALUES (1, 1);

INSERT INTO `acl_resources` (`acl_res_id`, `acl_res_activate`) VALUES (1, '1');
INSERT INTO `acl_res_group_relations` (`acl_res_id`, `acl_group_id`) VALUES (1, 1);
INSERT INTO `acl_resources_host_relations` (`acl_res_id`, `host_host_id`) VALUES (1, 2), (1, 3), (1, 4);
INSERT INTO `acl_resources_hg_relations` (`acl_res_id`, `hg_hg_id`) VALUES (1, 1);
INSERT INTO `acl_resources_sg_relations` (`acl_res_id`, `sg_id`) VALUES (1, 1);

-- Hosts: 1 is a template (register '0'), 2-4 are hosts (register '1') using it.
INSERT INTO `host` (`host_id`, `host_name`, `host_alias`, `host_address`, `host_register`, `host_activate`,
                    `command_command_id`, `timeperiod_tp_id`, `timeperiod_tp_id2`, `host_max_check_attempts`,
                    `host_check_interval`, `host_retry_check_interval`, `host_active_checks_enabled`,
                    `host_passive_checks_enabled`, `host_checks_enabled`, `host_notifications_enabled`,
                    `host_notification_options`, `host_snmp_community`, `host_snmp_version`, `host_location`, `geo_coords`) VALUES
  (1, 'generic-active-host', 'Generic active host', NULL, '0', '1', 1, 1, 1, 3, 5, 1, '1', '0', '2', '2', 'd,u,r', NULL, NULL, 0, NULL),
  (2, 'srv-web-01',  'Web server',      '127.0.0.1', '1', '1', NULL, NULL, NULL, NULL, NULL, NULL, '2', '2', '2', '2', NULL, 'public', '2c', 0, '48.8566,2.3522'),
  (3, 'srv-db-01',   'Database server', '127.0.0.2', '1', '1', NULL, NULL, NULL, NULL, NULL, NULL, '2', '2', '2', '2', NULL, 'public', '2c', 0, '45.7640,4.8357'),
  (4, 'srv-mail-01', 'Mail server',     '127.0.0.3', '1', '1', NULL, NULL, NULL, NULL, NULL, NULL, '2', '2', '2', '2', NULL, NULL,     NULL, 0, NULL);

INSERT INTO `host_template_relation` (`host_host_id`, `host_tpl_id`, `order`) VALUES (2, 1, 1), (3, 1, 1), (4, 1, 1);
INSERT INTO `extended_host_information` (`ehi_id`, `host_host_id`, `ehi_notes`, `ehi_notes_url`, `ehi_action_url`) VALUES
  (1, 2, 'Front web server', 'http://127.0.0.1/notes/srv-web-01', NULL),
  (2, 3, NULL, NULL, NULL),
  (3, 4, NULL, NULL, NULL);
INSERT INTO `on_demand_macro_host` (`host_macro_id`, `host_macro_name`, `host_macro_value`, `host_host_id`) VALUES
  (1, '$_HOSTOWNER$', 'web-team', 2);

INSERT INTO `hostgroup` (`hg_id`, `hg_name`, `hg_alias`, `hg_activate`) VALUES (1, 'Linux-Servers', 'All Linux servers', '1');
INSERT INTO `hostgroup_relation` (`hostgroup_hg_id`, `host_host_id`) VALUES (1, 2), (1, 3);

-- Services: 1 is a template (register '0'), 2-5 are services (register '1') using it.
INSERT INTO `service` (`service_id`, `service_template_model_stm_id`, `service_description`, `service_alias`,
                       `service_register`, `service_activate`, `command_command_id`, `timeperiod_tp_id`,
                       `service_max_check_attempts`, `service_normal_check_interval`, `service_retry_check_interval`) VALUES
  (1, NULL, 'generic-active-service', 'generic-active-service', '0', '1', NULL, 1, 3, 5, 1),
  (2, 1, 'Ping',   NULL, '1', '1', 2, NULL, NULL, NULL, NULL),
  (3, 1, 'Cpu',    NULL, '1', '1', 3, NULL, NULL, NULL, NULL),
  (4, 1, 'Memory', NULL, '1', '1', 4, NULL, NULL, NULL, NULL),
  (5, 1, 'Ping',   NULL, '1', '1', 2, NULL, NULL, NULL, NULL);
INSERT INTO `host_service_relation` (`host_host_id`, `service_service_id`) VALUES
  (2, 2), (2, 3), (3, 4), (4, 5);
INSERT INTO `extended_service_information` (`esi_id`, `service_service_id`, `esi_notes`) VALUES
  (1, 2, 'ICMP round trip'), (2, 3, NULL), (3, 4, NULL), (4, 5, NULL);
INSERT INTO `on_demand_macro_service` (`svc_macro_id`, `svc_macro_name`, `svc_macro_value`, `svc_svc_id`) VALUES
  (1, '$_SERVICEWARNING$', '80', 3);

INSERT INTO `servicegroup` (`sg_id`, `sg_name`, `sg_alias`, `sg_activate`) VALUES (1, 'Web-Checks', 'Checks of the web server', '1');
INSERT INTO `servicegroup_relation` (`servicegroup_sg_id`, `service_service_id`, `host_host_id`, `hostgroup_hg_id`) VALUES
  (1, 2, 2, NULL), (1, 3, 2, NULL);
