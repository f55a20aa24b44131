#!/usr/bin/env bash
# Installs the Android tools the Maven build calls (Debian packages); run once per machine, as root.
#   aapt                    Android Asset Packaging Tool v1 (Debian 1:10.0.0+r36)
#   android-framework-res   /usr/share/android-framework-res/framework-res.apk, aapt's -I
#   unzip, perl             used by tools/android-prepare.sh
set -euo pipefail
if command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] \
   && command -v unzip >/dev/null && command -v perl >/dev/null; then
  exit 0
fi
export DEBIAN_FRONTEND=noninteractive
apt-get update -q
apt-get install -y -q --no-install-recommends aapt android-framework-res unzip perl
