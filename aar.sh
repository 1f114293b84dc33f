#!/bin/bash
# Called by exec-maven-plugin in generate-sources. Needs target/aar/{main,all}/*.aar
# (copied by maven-dependency-plugin), /usr/bin/aapt2 and Debian's framework-res.apk.
set -euo pipefail
cd "$(dirname "$0")"
T=target FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar/x $T/res $T/generated-sources/r; mkdir -p $T/aar/x $T/res $T/classes $T/test-classes/com/android/tools
pkgs=() overlays=()
for aar in $T/aar/all/*.aar; do
  n=$(basename "$aar" .aar); x=$T/aar/x/$n
  unzip -q -o "$aar" -d "$x"; rm -rf "$x"/res/*-v[3-9][0-9]  # API 30+ resources cannot link against API 29
  # main-scope AAR classes go to target/classes, test-only ones to target/test-classes
  if [ -e "$T/aar/main/$n.aar" ]; then out=$T/classes; else out=$T/test-classes; fi
  for j in "$x"/classes.jar "$x"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d $out; done
  [ "$out" = $T/classes ] || continue
  if [ -s "$x/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)"); fi
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    aapt2 compile --dir "$x/res" -o $T/res/$n.zip; overlays+=(-R $T/res/$n.zip)
  fi
done
aapt2 compile --dir src/main/res -o $T/res/app.zip
aapt2 link -I $FW --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${overlays[@]}" -R $T/res/app.zip --java $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -o $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=evtebex.ruzenec
P
