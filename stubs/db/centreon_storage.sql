-- Stand-in of the monitoring host's real-time database (`centreon_storage`, filled by the broker on
-- a real host), for tests and tries only; it is not the host's real schema. It creates only the
-- tables and columns that the map server reads: those mapped by the entities of
-- com.dorvevia.studio.map.server.dao.centreonstorage.entity and those named in the DAOs' native
-- SQL. The server's EntityManagerFactory for this database runs hbm2ddl=none, so every mapped
-- column must be here. Column types follow the host's schema.
-- Load it into an empty database, e.g.: mariadb -u map -pmap centreon_storage < centreon_storage.sql
--
-- Seed (matching centreon.sql): the running poller `Central` (instance 1), the three hosts 2-4
-- and the four services (2,2) Ping, (2,3) Cpu, (3,4) Memory, (4,5) Ping with their states, the
-- host group 1 and service group 1, the resource access of ACL group 1 to all of them, two
-- CRITICALITY_LEVEL custom variables and one running downtime on host 4.

SET NAMES utf8mb4;

DROP TABLE IF EXISTS `instances`;
CREATE TABLE `instances` (
  `instance_id` int(11) NOT NULL,
  `name` varchar(255) NOT NULL DEFAULT 'localhost',
  `address` varchar(128) DEFAULT NULL,
  `deleted` tinyint(1) NOT NULL DEFAULT 0,
  `description` varchar(128) DEFAULT NULL,
  `end_time` bigint(20) DEFAULT NULL,
  `engine` varchar(64) DEFAULT NULL,
  `global_host_event_handler` text DEFAULT NULL,
  `global_service_event_handler` text DEFAULT NULL,
  `last_alive` bigint(20) DEFAULT NULL,
  `last_command_check` bigint(20) DEFAULT NULL,
  `last_log_rotation` bigint(20) DEFAULT NULL,
  `modified_host_attributes` int(11) DEFAULT NULL,
  `modified_service_attributes` int(11) DEFAULT NULL,
  `pid` int(11) DEFAULT NULL,
  `running` tinyint(1) DEFAULT NULL,
  `start_time` bigint(20) DEFAULT NULL,
  `version` varchar(16) DEFAULT NULL,
  PRIMARY KEY (`instance_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `hosts`;
CREATE TABLE `hosts` (
  `host_id` int(11) NOT NULL,
  `name` varchar(255) NOT NULL,
  `instance_id` int(11) NOT NULL,
  `acknowledged` tinyint(1) DEFAULT NULL,
  `acknowledgement_type` smallint(6) DEFAULT NULL,
  `active_checks` tinyint(1) DEFAULT NULL,
  `address` varchar(75) DEFAULT NULL,
  `alias` varchar(100) DEFAULT NULL,
  `check_attempt` smallint(6) DEFAULT NULL,
  `check_command` text DEFAULT NULL,
  `check_freshness` tinyint(1) DEFAULT NULL,
  `check_interval` double DEFAULT NULL,
  `check_period` varchar(75) DEFAULT NULL,
  `check_type` smallint(6) DEFAULT NULL,
  `checked` tinyint(1) DEFAULT NULL,
  `command_line` text DEFAULT NULL,
  `enabled` tinyint(1) NOT NULL DEFAULT 1,
  `event_handler` varchar(255) DEFAULT NULL,
  `event_handler_enabled` tinyint(1) DEFAULT NULL,
  `execution_time` double DEFAULT NULL,
  `failure_prediction` tinyint(1) DEFAULT NULL,
  `first_notification_delay` double DEFAULT NULL,
  `flap_detection` tinyint(1) DEFAULT NULL,
  `flapping` tinyint(1) DEFAULT NULL,
  `freshness_threshold` double DEFAULT NULL,
  `high_flap_threshold` double DEFAULT NULL,
  `last_check` int(11) DEFAULT NULL,
  `last_hard_state` smallint(6) DEFAULT NULL,
  `last_hard_state_change` int(11) DEFAULT NULL,
  `last_notification` int(11) DEFAULT NULL,
  `last_state_change` int(11) DEFAULT NULL,
  `last_time_down` int(11) DEFAULT NULL,
  `last_time_unreachable` int(11) DEFAULT NULL,
  `last_time_up` int(11) DEFAULT NULL,
  `last_update` int(11) DEFAULT NULL,
  `latency` double DEFAULT NULL,
  `low_flap_threshold` double DEFAULT NULL,
  `max_check_attempts` smallint(6) DEFAULT NULL,
  `modified_attributes` int(11) DEFAULT NULL,
  `next_check` int(11) DEFAULT NULL,
  `next_host_notification` int(11) DEFAULT NULL,
  `no_more_notifications` tinyint(1) DEFAULT NULL,
  `notification_interval` double DEFAULT NULL,
  `notification_number` int(11) DEFAULT NULL,
  `notify` tinyint(1) DEFAULT NULL,
  `obsess_over_host` tinyint(1) DEFAULT NULL,
  `output` text DEFAULT NULL,
  `passive_checks` tinyint(1) DEFAULT NULL,
  `percent_state_change` double DEFAULT NULL,
  `perfdata` text DEFAULT NULL,
  `process_perfdata` tinyint(1) DEFAULT NULL,
  `retain_nonstatus_information` tinyint(1) DEFAULT NULL,
  `retain_status_information` tinyint(1) DEFAULT NULL,
  `retry_interval` double DEFAULT NULL,
  `scheduled_downtime_depth` smallint(6) DEFAULT NULL,
  `should_be_scheduled` tinyint(1) DEFAULT NULL,
  `state` smallint(6) DEFAULT NULL,
  `state_type` smallint(6) DEFAULT NULL,
  PRIMARY KEY (`host_id`),
  KEY `instance_id` (`instance_id`),
  KEY `host_name` (`name`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `services`;
CREATE TABLE `services` (
  `host_id` int(11) NOT NULL,
  `service_id` int(11) NOT NULL,
  `description` varchar(255) NOT NULL,
  `display_name` varchar(255) DEFAULT NULL,
  `acknowledged` tinyint(1) DEFAULT NULL,
  `acknowledgement_type` smallint(6) DEFAULT NULL,
  `active_checks` tinyint(1) DEFAULT NULL,
  `check_attempt` smallint(6) DEFAULT NULL,
  `check_command` text DEFAULT NULL,
  `check_freshness` tinyint(1) DEFAULT NULL,
  `check_interval` double DEFAULT NULL,
  `check_period` varchar(75) DEFAULT NULL,
  `check_type` smallint(6) DEFAULT NULL,
  `checked` tinyint(1) DEFAULT NULL,
  `command_line` text DEFAULT NULL,
  `enabled` tinyint(1) NOT NULL DEFAULT 1,
  `event_handler` varchar(255) DEFAULT NULL,
  `event_handler_enabled` tinyint(1) DEFAULT NULL,
  `execution_time` double DEFAULT NULL,
  `failure_prediction` tinyint(1) DEFAULT NULL,
  `first_notification_delay` double DEFAULT NULL,
  `flap_detection` tinyint(1) DEFAULT NULL,
  `flapping` tinyint(1) DEFAULT NULL,
  `freshness_threshold` double DEFAULT NULL,
  `high_flap_threshold` double DEFAULT NULL,
  `last_check` int(11) DEFAULT NULL,
  `last_hard_state` smallint(6) DEFAULT NULL,
  `last_hard_state_change` int(11) DEFAULT NULL,
  `last_notification` int(11) DEFAULT NULL,
  `last_state_change` int(11) DEFAULT NULL,
  `last_time_critical` int(11) DEFAULT NULL,
  `last_time_ok` int(11) DEFAULT NULL,
  `last_time_unknown` int(11) DEFAULT NULL,
  `last_time_warning` int(11) DEFAULT NULL,
  `last_update` int(11) DEFAULT NULL,
  `latency` double DEFAULT NULL,
  `low_flap_threshold` double DEFAULT NULL,
  `max_check_attempts` smallint(6) DEFAULT NULL,
  `modified_attributes` int(11) DEFAULT NULL,
  `next_check` int(11) DEFAULT NULL,
  `next_notification` int(11) DEFAULT NULL,
  `no_more_notifications` tinyint(1) DEFAULT NULL,
  `notification_interval` double DEFAULT NULL,
  `notification_number` int(11) DEFAULT NULL,
  `notify` tinyint(1) DEFAULT NULL,
  `obsess_over_service` tinyint(1) DEFAULT NULL,
  `output` text DEFAULT NULL,
  `passive_checks` tinyint(1) DEFAULT NULL,
  `percent_state_change` double DEFAULT NULL,
  `perfdata` text DEFAULT NULL,
  `process_perfdata` tinyint(1) DEFAULT NULL,
  `retain_nonstatus_information` tinyint(1) DEFAULT NULL,
  `retain_status_information` tinyint(1) DEFAULT NULL,
  `retry_interval` double DEFAULT NULL,
  `scheduled_downtime_depth` smallint(6) DEFAULT NULL,
  `should_be_scheduled` tinyint(1) DEFAULT NULL,
  `state` smallint(6) DEFAULT NULL,
  `state_type` smallint(6) DEFAULT NULL,
  PRIMARY KEY (`host_id`, `service_id`),
  KEY `service_id` (`service_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `hostgroups`;
CREATE TABLE `hostgroups` (
  `hostgroup_id` int(11) NOT NULL,
  `name` varchar(255) NOT NULL,
  PRIMARY KEY (`hostgroup_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `hosts_hostgroups`;
CREATE TABLE `hosts_hostgroups` (
  `host_id` int(11) NOT NULL,
  `hostgroup_id` int(11) NOT NULL,
  PRIMARY KEY (`host_id`, `hostgroup_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `servicegroups`;
CREATE TABLE `servicegroups` (
  `servicegroup_id` int(11) NOT NULL,
  `name` varchar(255) NOT NULL,
  PRIMARY KEY (`servicegroup_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `services_servicegroups`;
CREATE TABLE `services_servicegroups` (
  `host_id` int(11) NOT NULL,
  `service_id` int(11) NOT NULL,
  `servicegroup_id` int(11) NOT NULL,
  PRIMARY KEY (`host_id`, `service_id`, `servicegroup_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Resource access per ACL group: service_id is NULL on the rows that grant a host.
DROP TABLE IF EXISTS `centreon_acl`;
CREATE TABLE `centreon_acl` (
  `group_id` int(11) NOT NULL,
  `host_id` int(11) NOT NULL,
  `service_id` int(11) DEFAULT NULL,
  UNIQUE KEY `group_id_by_id` (`host_id`, `service_id`, `group_id`),
  KEY `group_id_for_access` (`group_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Host variables have service_id NULL.
DROP TABLE IF EXISTS `customvariables`;
CREATE TABLE `customvariables` (
  `customvariable_id` int(11) NOT NULL AUTO_INCREMENT,
  `host_id` int(11) DEFAULT NULL,
  `name` varchar(255) DEFAULT NULL,
  `service_id` int(11) DEFAULT NULL,
  `value` varchar(255) DEFAULT NULL,
  PRIMARY KEY (`customvariable_id`),
  UNIQUE KEY `host_id` (`host_id`, `name`, `service_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `downtimes`;
CREATE TABLE `downtimes` (
  `downtime_id` int(11) NOT NULL AUTO_INCREMENT,
  `entry_time` bigint(20) DEFAULT NULL,
  `host_id` int(11) NOT NULL,
  `service_id` int(11) DEFAULT NULL,
  `author` varchar(64) DEFAULT NULL,
  `cancelled` tinyint(1) DEFAULT NULL,
  `comment_data` text DEFAULT NULL,
  `deletion_time` bigint(20) DEFAULT NULL,
  `duration` bigint(20) DEFAULT NULL,
  `end_time` bigint(20) DEFAULT NULL,
  `fixed` tinyint(1) DEFAULT NULL,
  `instance_id` int(11) DEFAULT NULL,
  `internal_id` int(11) DEFAULT NULL,
  `start_time` bigint(20) DEFAULT NULL,
  `actual_start_time` bigint(20) DEFAULT NULL,
  `actual_end_time` bigint(20) DEFAULT NULL,
  `started` tinyint(1) DEFAULT NULL,
  `triggered_by` int(11) DEFAULT NULL,
  `type` smallint(6) DEFAULT NULL,
  PRIMARY KEY (`downtime_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- BAM module reporting (empty: not installed)
DROP TABLE IF EXISTS `mod_bam_reporting_ba_events`;
CREATE TABLE `mod_bam_reporting_ba_events` (
  `ba_event_id` int(11) NOT NULL AUTO_INCREMENT,
  `ba_id` int(11) NOT NULL,
  `start_time` int(11) NOT NULL,
  `end_time` int(11) DEFAULT NULL,
  `first_level` double DEFAULT NULL,
  `status` tinyint(4) DEFAULT NULL,
  `in_downtime` tinyint(1) DEFAULT NULL,
  PRIMARY KEY (`ba_event_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `mod_bam_reporting_kpi_events`;
CREATE TABLE `mod_bam_reporting_kpi_events` (
  `kpi_event_id` int(11) NOT NULL AUTO_INCREMENT,
  `kpi_id` int(11) NOT NULL,
  `end_time` int(11) DEFAULT NULL,
  `first_output` text DEFAULT NULL,
  `first_perfdata` varchar(45) DEFAULT NULL,
  `in_downtime` tinyint(1) DEFAULT NULL,
  PRIMARY KEY (`kpi_event_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ================================================================= seed data
-- Times are Unix seconds relative to the load time: the poller started an hour ago.
SET @now = UNIX_TIMESTAMP();

INSERT INTO `instances` (`instance_id`, `name`, `address`, `description`, `engine`, `version`, `pid`,
                         `running`, `deleted`, `start_time`, `end_time`, `last_alive`, `last_command_check`) VALUES
  (1, 'Central', '127.0.0.1', 'Central poller', 'Centreon Engine', '22.10.0', 4242, 1, 0, @now - 3600, NULL, @now, @now);

-- state: 0 UP, 1 DOWN, 2 UNREACHABLE; state_type: 1 HARD
INSERT INTO `hosts` (`host_id`, `name`, `instance_id`, `alias`, `address`, `enabled`, `state`, `state_type`, `output`,
                     `perfdata`, `acknowledged`, `scheduled_downtime_depth`, `active_checks`, `passive_checks`,
                     `checked`, `check_attempt`, `max_check_attempts`, `check_type`, `check_interval`, `retry_interval`,
                     `last_check`, `next_check`, `last_state_change`, `last_hard_state`, `last_hard_state_change`,
                     `last_update`, `flapping`, `notify`, `check_command`) VALUES
  (2, 'srv-web-01',  1, 'Web server',      '127.0.0.1', 1, 0, 1, 'OK - 127.0.0.1 rta 0.050ms lost 0%', 'rta=0.050ms;3000.000;5000.000;0; pl=0%;80;100;0;100',
      0, 0, 1, 0, 1, 1, 3, 0, 5, 1, @now - 60, @now + 240, @now - 3000, 0, @now - 3000, @now - 60, 0, 1, 'base_host_alive'),
  (3, 'srv-db-01',   1, 'Database server', '127.0.0.2', 1, 1, 1, 'CRITICAL - 127.0.0.2: rta nan, lost 100%', 'rta=0.000ms;3000.000;5000.000;0; pl=100%;80;100;0;100',
      0, 0, 1, 0, 1, 3, 3, 0, 5, 1, @now - 60, @now + 240, @now - 600, 1, @now - 600, @now - 60, 0, 1, 'base_host_alive'),
  (4, 'srv-mail-01', 1, 'Mail server',     '127.0.0.3', 1, 0, 1, 'OK - 127.0.0.3 rta 0.070ms lost 0%', 'rta=0.070ms;3000.000;5000.000;0; pl=0%;80;100;0;100',
      0, 1, 1, 0, 1, 1, 3, 0, 5, 1, @now - 60, @now + 240, @now - 3000, 0, @now - 3000, @now - 60, 0, 1, 'base_host_alive');

-- state: 0 OK, 1 WARNING, 2 CRITICAL, 3 UNKNOWN
INSERT INTO `services` (`host_id`, `service_id`, `description`, `display_name`, `enabled`, `state`, `state_type`, `output`,
                        `perfdata`, `acknowledged`, `scheduled_downtime_depth`, `active_checks`, `passive_checks`,
                        `checked`, `check_attempt`, `max_check_attempts`, `check_type`, `check_interval`, `retry_interval`,
                        `last_check`, `next_check`, `last_state_change`, `last_hard_state`, `last_hard_state_change`,
                        `last_update`, `flapping`, `notify`, `check_command`) VALUES
  (2, 2, 'Ping',   'Ping',   1, 0, 1, 'OK - 127.0.0.1 rta 0.050ms lost 0%', 'rta=0.050ms;200.000;400.000;0; pl=0%;20;50;0;100',
      0, 0, 1, 0, 1, 1, 3, 0, 5, 1, @now - 60, @now + 240, @now - 3000, 0, @now - 3000, @now - 60, 0, 1, 'base_centreon_ping'),
  (2, 3, 'Cpu',    'Cpu',    1, 1, 1, 'WARNING: CPU(s) average usage is: 85.00%', 'cpu=85%;80;90;0;100',
      0, 0, 1, 0, 1, 3, 3, 0, 5, 1, @now - 60, @now + 240, @now - 900, 1, @now - 900, @now - 60, 0, 1, 'base_centreon_cpu'),
  (3, 4, 'Memory', 'Memory', 1, 2, 1, 'CRITICAL: Ram Total: 8.00 GB Used: 7.80 GB (97.50%)', 'used=8375186227B;6871947673;7730941132;0;8589934592',
      0, 0, 1, 0, 1, 3, 3, 0, 5, 1, @now - 60, @now + 240, @now - 600, 2, @now - 600, @now - 60, 0, 1, 'base_centreon_memory'),
  (4, 5, 'Ping',   'Ping',   1, 0, 1, 'OK - 127.0.0.3 rta 0.070ms lost 0%', 'rta=0.070ms;200.000;400.000;0; pl=0%;20;50;0;100',
      0, 1, 1, 0, 1, 1, 3, 0, 5, 1, @now - 60, @now + 240, @now - 3000, 0, @now - 3000, @now - 60, 0, 1, 'base_centreon_ping');

-- The broker fills these columns on a real host; the server's mapper reads them as plain values.
UPDATE `hosts` SET `acknowledgement_type` = 0, `event_handler_enabled` = 1, `execution_time` = 0.1, `flap_detection` = 0,
  `latency` = 0.2, `no_more_notifications` = 0, `notification_number` = 0, `obsess_over_host` = 0,
  `percent_state_change` = 0, `should_be_scheduled` = 1;
UPDATE `services` SET `acknowledgement_type` = 0, `event_handler_enabled` = 1, `execution_time` = 0.1, `flap_detection` = 0,
  `latency` = 0.2, `no_more_notifications` = 0, `notification_number` = 0, `obsess_over_service` = 0,
  `percent_state_change` = 0, `should_be_scheduled` = 1;

INSERT INTO `hostgroups` (`hostgroup_id`, `name`) VALUES (1, 'Linux-Servers');
INSERT INTO `hosts_hostgroups` (`host_id`, `hostgroup_id`) VALUES (2, 1), (3, 1);

INSERT INTO `servicegroups` (`servicegroup_id`, `name`) VALUES (1, 'Web-Checks');
INSERT INTO `services_servicegroups` (`host_id`, `service_id`, `servicegroup_id`) VALUES (2, 2, 1), (2, 3, 1);

INSERT INTO `centreon_acl` (`group_id`, `host_id`, `service_id`) VALUES
  (1, 2, NULL), (1, 3, NULL), (1, 4, NULL),
  (1, 2, 2), (1, 2, 3), (1, 3, 4), (1, 4, 5);

INSERT INTO `customvariables` (`host_id`, `name`, `service_id`, `value`) VALUES
  (3, 'CRITICALITY_LEVEL', NULL, '1'),
  (2, 'CRITICALITY_LEVEL', 3, '2');

-- Host 4 is in a fixed downtime that started ten minutes ago and runs for two hours.
INSERT INTO `downtimes` (`downtime_id`, `entry_time`, `host_id`, `service_id`, `author`, `cancelled`, `comment_data`,
                         `deletion_time`, `duration`, `end_time`, `fixed`, `instance_id`, `internal_id`, `start_time`,
                         `actual_start_time`, `actual_end_time`, `started`, `triggered_by`, `type`) VALUES
  (1, @now - 600, 4, NULL, 'admin', 0, 'Mail server maintenance', NULL, 7200, @now + 6600, 1, 1, 1, @now - 600,
      @now - 600, NULL, 1, NULL, 2);
