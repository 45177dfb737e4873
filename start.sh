#!/usr/bin/env bash
# Starts the backend stand-in (stubs/backend) on 127.0.0.1, then the app's launcher screen on the
# Robolectric host with the backend URL setting pointing at it, and prints what the screen shows.
set -euo pipefail
cd "$(dirname "$0")"
bash build/install-deps.sh
PORT=${PORT:-8080}
python3 stubs/backend/server.py --port "$PORT" &
SERVIDOR=$!
trap 'kill $SERVIDOR' EXIT
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dselrevel.urlRest="http://127.0.0.1:$PORT/"
