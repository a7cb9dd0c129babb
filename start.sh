#!/usr/bin/env bash
# Starts the program: the stand-in backend (stubs/backend) on 127.0.0.1:PORT, then the app in
# Robolectric (ProgramLauncher) pointed at it for SECONDS, PNGs of the screen in target/start.
# Usage: ./start.sh [SECONDS] [PORT]
set -euo pipefail
cd "$(dirname "$0")"
SECONDS_TO_RUN=${1:-300}
PORT=${2:-8080}
(cd stubs/backend && npm install --no-audit --no-fund --silent)
node stubs/backend/server.js "$PORT" &
BACKEND=$!
trap 'kill $BACKEND' EXIT
URL=http://127.0.0.1:$PORT
mvn -B clean test -Dtest=ProgramLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dlaunch.seconds="$SECONDS_TO_RUN" \
  -Dzennerex.api_url=$URL/api/ -Dzennerex.media_base_url=$URL/media/ -Dzennerex.ws_url=$URL/realtime \
  -Dzennerex.panel_url=$URL/panel
