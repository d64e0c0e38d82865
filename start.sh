#!/usr/bin/env bash
# The start command: builds what it needs, starts the stand-in game server and runs the program
# (com.lannerio.soc.hk.MainActivity) under Robolectric, driven by a file of user steps; each
# "screenshot" step writes a PNG of the whole screen into the shots directory.
# Usage: ./start.sh [STEPS-FILE [SHOTS-DIR]] [-Dlog=true]   (no steps file: one shot of the title)
set -e
steps=""
if [ -n "$1" ] && [ "${1#-D}" = "$1" ]; then steps=$(realpath "$1"); shift; fi
shots=$(realpath -m shots)
if [ -n "$1" ] && [ "${1#-D}" = "$1" ]; then shots=$(realpath -m "$1"); shift; fi
cd "$(dirname "$0")"
exec mvn -q test -Dtest=StartSteps -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="$steps" -Dshots="$shots" "$@"
