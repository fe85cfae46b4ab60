#!/usr/bin/env bash
# Starts MariaDB, builds the stand-ins and the plug-in, and runs the plug-in in the console server of stubs/.
set -e
cd "$(dirname "$0")"
./mariadb.sh
mvn -B -q -f stubs/pom.xml install
mvn -B -q compile exec:java
