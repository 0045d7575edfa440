#!/bin/bash
# Maven puts no AAR on a class path and has no aapt step: this unpacks the AARs that the
# dependency plugin copied, puts their classes on the main and test class paths, and runs aapt
# once over the app's and the AARs' resources (R for every package, and the resource package
# that Robolectric loads through com/android/tools/test_config.properties).
set -euo pipefail
T="$1"
B="$(cd "$(dirname "$0")" && pwd)"
rm -rf "$T/aar/x"
mkdir -p "$T/aar/x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() packages=()
for aar in "$T"/aar/test/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$T/aar/x/$name"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  dest="$T/test-classes"
  if [ -e "$T/aar/main/$name.aar" ]; then
    dest="$T/classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  fi
  if [ -f "$dir/classes.jar" ]; then (cd "$dest" && jar xf "$dir/classes.jar"); fi
done
# core 1.9.0 declares android:lStar (API 31), which the framework that aapt links against lacks
for values in "$T"/aar/x/core-1.*/res/values/values.xml; do
  sed -i 's/name="android:lStar"/name="android_lStar"/; s/<attr name="android_lStar"\/>/<attr name="android_lStar" format="float"\/>/' "$values"
done
extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -A "$B/src/main/assets" -S "$B/src/main/res" "${res[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/qlifestyle.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/qlifestyle.ap_
android_merged_assets=$B/src/main/assets
android_custom_package=elnovia.com.qlifestyle
PROPS
