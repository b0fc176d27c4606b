#!/usr/bin/env bash
# Runs the app on Robolectric the way a device would (start/java/co/belrabex/onboard/StartApp.java,
# Maven profile "start"), with the stand-in server of stubs/server running. Extra arguments go to
# Maven, e.g. a user who signs in and picks a country:
#   bash start.sh -Dstart.email=demo@onboard.example -Dstart.password=demo-pass-1 -Dstart.country=india
set -euo pipefail
cd "$(dirname "$0")"
bash setup.sh
bash stubs/server/run.sh mvn -B -q -Pstart test "$@"
