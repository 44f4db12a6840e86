#!/usr/bin/env bash
# Android part of the Maven build (run by maven-antrun-plugin in generate-sources).
# Maven copies every AAR of the dependency tree to target/aars. This script unpacks each one,
# puts its classes (classes.jar and libs/*.jar) into target/classes, where javac and surefire
# find them, and runs Debian's aapt over the app's resources and those of every AAR: it writes
# R.java for the app and for each library package, and the resource package target/resources.ap_
# that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/aar"
res=()
pkgs=()
for aar in "$out"/aars/*.aar; do
  dir="$out/aar/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" \
  -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" \
  -F "$out/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# The app's Manifest class (its custom permission) is kept in src; aapt's copy would clash.
rm -f "$out/generated-sources/r/com/dalradex/egsapp/Manifest.java"
