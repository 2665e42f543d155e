#!/usr/bin/env bash
# Puts the classes of the AAR dependencies into the class folders (javac and the JVM don't read
# classes inside an .aar) and makes R and the resource package with aapt.
set -e
cd "$(dirname "$0")/.."
res=()
packages=()
for aar in target/aar/main/*.aar target/aar/test/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    case $aar in
        */test/*) classes=target/test-classes ;;
        *) classes=target/classes
           [ -d "$dir/res" ] && res+=(-S "$dir/res")
           packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)") ;;
    esac
    mkdir -p "$classes"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
    -J target/generated-sources/r -F target/streamingbywap.ap_
