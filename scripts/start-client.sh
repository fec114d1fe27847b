#!/bin/bash
# Starts the desktop client: builds it, builds its plug-in set (client/bundles.sh) and launches Equinox with the
# e4 workbench application and the client's Application.e4xmi. The client opens its login screen.
# Without a display (no DISPLAY) it runs under xvfb-run (Debian package xvfb, installed when missing).
# Environment: CLIENT_DATA = the user's data folder (default ~/.studio-client), CLIENT_TARGET = build folder
# name under client/ (default target), SKIP_BUILD=1 = start the plug-in set already built.
# Extra arguments are passed to Equinox.
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
TD=${CLIENT_TARGET:-target}
OUT=$ROOT/client/$TD/equinox

if [ "${SKIP_BUILD:-}" != 1 ]; then
	mvn -B -q -f "$ROOT/pom.xml" -pl client -am install -DskipTests -Dtarget.dir="$TD"
	"$ROOT/client/bundles.sh" "$TD"
fi

RUN=()
if [ -z "${DISPLAY:-}" ]; then
	if ! command -v xvfb-run > /dev/null; then
		apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq xvfb libgtk-3-0 > /dev/null
	fi
	RUN=(xvfb-run -a -s "-screen 0 1280x1024x24")
fi

exec "${RUN[@]}" java \
	-Dlogback.configurationFile="$ROOT/client/src/main/resources/logback.xml" \
	-jar "$OUT"/plugins/org.eclipse.osgi-3.24.0.jar \
	-configuration "$OUT/configuration" \
	-data "${CLIENT_DATA:-$HOME/.studio-client}" \
	-consoleLog -nosplash -clearPersistedState \
	-application org.eclipse.e4.ui.workbench.swt.E4Application \
	-applicationXMI com.dorvevia.studio.client.workbench/Application.e4xmi \
	"$@"
