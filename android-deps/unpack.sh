#!/usr/bin/env bash
# Unpacks each AAR of target/aar-files into target/aars/<group.artifact>/ (res/ and manifest for aapt.sh)
# and its classes.jar and libs/*.jar into target/classes, so that this module's jar carries the AARs' classes.
set -euo pipefail
target=$1
rm -rf "$target/aars"
for aar in "$target"/aar-files/*.aar; do
    dir="$target/aars/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then
            # unzip exits with 11 when nothing but META-INF/ is in the jar.
            unzip -q -o "$jar" -x "META-INF/*" -d "$target/classes" || [ $? -eq 11 ]
        fi
    done
done
