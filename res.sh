#!/usr/bin/env bash
# Puts the classes of the AAR libraries into target/classes and links all resources with aapt2.
set -euo pipefail
cd "$(dirname "$0")"
T=target; mkdir -p $T/classes $T/flat $T/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
extra=(); flats=()
for a in $T/aar/*.aar; do
  d=${a%.aar}/; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qo "../../$d/classes.jar" -x 'META-INF/*')
  for j in "$d"libs/*.jar; do [ -f "$j" ] && (cd $T/classes && unzip -qo "../../$j" -x 'META-INF/*'); done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    z=$T/flat/$(basename "$d").zip; aapt2 compile --dir "$d/res" -o "$z"; flats+=(-R "$z")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); extra+=("$pkg")
  fi
done
aapt2 compile --dir src/main/res -o $T/flat/app.zip
aapt2 link -I $FW -A src/main/assets --manifest src/main/AndroidManifest.xml "${flats[@]}" -R $T/flat/app.zip --auto-add-overlay \
  --java $T/generated-sources/r --extra-packages "$(IFS=:; echo "${extra[*]}"):com.welnenia.freerdpcore" -o $T/app-res.apk
mkdir -p $T/classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$T/app-res.apk" "$PWD/src/main/AndroidManifest.xml" > $T/classes/com/android/tools/test_config.properties
