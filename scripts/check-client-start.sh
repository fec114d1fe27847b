#!/bin/bash
# Start check of the desktop client (run by .ci/run after the build and client/bundles.sh): starts the built
# plug-in set with scripts/start-client.sh on a virtual display (xvfb-run) and waits for its login screen (the
# "Welcome" window) to be shown; fails when it isn't shown within two minutes. Ends the client it started.
# Debian packages xvfb and x11-utils (xwininfo) are installed when missing.
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
if [ -z "${CHECK_IN_XVFB:-}" ]; then
	if ! command -v xvfb-run > /dev/null || ! command -v xwininfo > /dev/null; then
		apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq xvfb x11-utils libgtk-3-0 > /dev/null
	fi
	exec env CHECK_IN_XVFB=1 xvfb-run -a -s "-screen 0 1280x1024x24" "$0" "$@"
fi

DATA=$(mktemp -d)
SKIP_BUILD=1 CLIENT_DATA="$DATA" "$ROOT/scripts/start-client.sh" > "$DATA/console.log" 2>&1 &
CLIENT=$!
trap 'kill $CLIENT 2> /dev/null; wait $CLIENT 2> /dev/null || :; rm -rf "$DATA"' EXIT
for _ in $(seq 60); do
	W=$(xwininfo -root -tree | sed -n 's/^ *\(0x[0-9a-f]*\) "Welcome.*/\1/p' | head -1)
	if [ -n "$W" ] && xwininfo -id "$W" | grep -q IsViewable; then
		echo "client start: login screen shown"
		exit 0
	fi
	kill -0 $CLIENT 2> /dev/null || break
	sleep 2
done
cat "$DATA/console.log" >&2
echo "client start: no login screen" >&2
exit 1
