#!/usr/bin/env bash
# Runs Debian's aapt for an app module: its res/ (and assets/) with every unpacked AAR's res/ as overlays
# and the AARs' assets/ (fonts of the time picker).
# Writes the R classes (the app's and, through --extra-packages, each AAR's) and the resource apk.
# Usage: aapt.sh <module dir> <android-deps target dir>
set -euo pipefail
module=$1
aars=$2/aars
args=(-S "$module/src/main/res")
extra=()
for dir in "$aars"/*/; do
    [ -d "$dir/assets" ] && args+=(-A "$dir/assets")
    [ -d "$dir/res" ] || continue
    args+=(-S "$dir/res")
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
[ -d "$module/src/main/assets" ] && args+=(-A "$module/src/main/assets")
gen="$module/target/generated-sources/r"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$module/src/main/AndroidManifest.xml" "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$module/target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${extra[*]}")"
