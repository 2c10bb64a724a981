#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run from pom.xml:
#   android.sh <framework-res.apk>  unpack the AARs into target/aars, their classes into target/classes,
#                                   and run aapt over src/main/res and each AAR's res (R.java + resources.ap_)
#   android.sh --test               unpack the test AARs' classes into target/test-classes
set -euo pipefail
cd "$(dirname "$0")/.."
T=target

unpack() { # <aar-files dir> <classes dir>
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$T/aars/$(basename "$aar" .aar)
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$2"
        done
    done
    return 0
}

if [ "${1:-}" = "--test" ]; then
    unpack $T/test-aar-files $T/test-classes
    exit 0
fi

unpack $T/aar-files $T/classes
res=(); packages=com.quarera.gateway.presentation:com.quarera.gateway.core:com.quarera.accountprovider
for aar in $T/aar-files/*.aar; do
    dir=$T/aars/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" -S src/main/res "${res[@]}" \
    --extra-packages "$packages" -J $T/generated-sources/r -F $T/resources.ap_
