#!/usr/bin/env bash
# System packages the build and the start need (aapt v1, the API 29 framework-res.apk, unzip,
# python3 for the backend stand-in). Run once, as root.
set -euo pipefail
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] \
        || ! command -v unzip >/dev/null || ! command -v python3 >/dev/null; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y --no-install-recommends aapt android-framework-res unzip python3
fi
