#!/usr/bin/env bash
# Installs MariaDB (Debian package) when it is missing, starts it, and creates the three databases of the
# map server with the user the server's settings name: the monitoring host's `centreon` and
# `centreon_storage` (tables and seed data from stubs/db/) and the studio database `centreon_map`, which the
# server's own Liquibase changelog fills at start. Run as root; safe to run again (the stand-in data is
# loaded anew, the studio database is kept).
set -euo pipefail
cd "$(dirname "$0")/.."

if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld 2>/dev/null || true
	(mariadbd-safe --user=mysql --bind-address=127.0.0.1 >/dev/null 2>&1 &)
	for _ in $(seq 1 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi

mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS centreon;
CREATE DATABASE IF NOT EXISTS centreon_storage;
CREATE DATABASE IF NOT EXISTS centreon_map;
CREATE USER IF NOT EXISTS 'map'@'127.0.0.1' IDENTIFIED BY 'map';
CREATE USER IF NOT EXISTS 'map'@'localhost' IDENTIFIED BY 'map';
GRANT ALL ON centreon.* TO 'map'@'127.0.0.1', 'map'@'localhost';
GRANT ALL ON centreon_storage.* TO 'map'@'127.0.0.1', 'map'@'localhost';
GRANT ALL ON centreon_map.* TO 'map'@'127.0.0.1', 'map'@'localhost';
SQL
mariadb centreon < stubs/db/centreon.sql
mariadb centreon_storage < stubs/db/centreon_storage.sql
