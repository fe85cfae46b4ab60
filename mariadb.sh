#!/usr/bin/env bash
# Installs MariaDB from Debian's packages if it is missing, starts it on this machine only,
# and creates the database and user that config.yml names, and a second database for the tests.
set -e
if ! command -v mariadbd >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping --silent >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    nohup mariadbd-safe --bind-address=127.0.0.1 >/dev/null 2>&1 &
    for i in $(seq 60); do mariadb-admin ping --silent >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS lavaclan CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS lavaclan_test CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'lavaclan'@'localhost' IDENTIFIED BY 'lavaclan';
GRANT ALL ON lavaclan.* TO 'lavaclan'@'localhost';
GRANT ALL ON lavaclan_test.* TO 'lavaclan'@'localhost';
SQL
