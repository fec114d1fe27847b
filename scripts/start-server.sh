#!/usr/bin/env bash
# Starts the map server on this machine: MariaDB with the stand-in databases (scripts/db-setup.sh), the
# stand-ins of the monitoring web application (127.0.0.1:8081) and of the broker (127.0.0.1:5758), then the
# server on http://127.0.0.1:8080/centreon-studio. Builds what is missing first. Ctrl-C stops all three.
set -euo pipefail
cd "$(dirname "$0")/.."

bash scripts/db-setup.sh
if [ ! -f server/target/map-server-1.0.0-SNAPSHOT.jar ]; then
	mvn -B -q -ntp install -DskipTests -pl map,stubs/webapi,stubs/broker,server -am
fi
java -jar stubs/webapi/target/stub-webapi.jar &
WEBAPI=$!
java -jar stubs/broker/target/stub-broker.jar &
BROKER=$!
trap 'kill $WEBAPI $BROKER 2>/dev/null' EXIT
java -jar server/target/map-server-1.0.0-SNAPSHOT.jar "$@"
