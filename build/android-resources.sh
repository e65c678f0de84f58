#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (their classes onto the class path) and makes R and
# resources.ap_ with Debian's aapt, then tells Robolectric where they are.
set -euo pipefail
target=$1; base=$(cd "$(dirname "$0")/.." && pwd)
ex=$target/aars/exploded
rm -rf "$ex"; mkdir -p "$ex" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
for kind in main test; do
  out=$target/classes; [ $kind = test ] && out=$target/test-classes
  for aar in "$target"/aars/$kind/*.aar; do
    [ -e "$aar" ] || continue
    d=$ex/$kind/$(basename "$aar" .aar); mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$out"; fi
  done
done
res=(); pkgs=()
for d in $(ls -d "$ex"/main/* | sort); do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$target/generated-sources/r" -F "$target/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.syvavel.ch.goshowerandroid\n' \
  "$base/src/main/AndroidManifest.xml" "$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
# aapt writes a Manifest class for the app's own permission; the app already holds that class.
rm -f "$target/generated-sources/r/com/syvavel/ch/goshowerandroid/Manifest.java"
