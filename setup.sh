#!/usr/bin/env bash
# Installs the only non-Maven tools the build needs: Debian's aapt (v1, Android 10 / API 29),
# the API 29 framework-res.apk it links against, and unzip (AARs are unpacked by tools/aar.sh).
set -euo pipefail
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null \
   || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -q
  apt-get install -y -q aapt android-framework-res unzip
fi

