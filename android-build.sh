#!/usr/bin/env bash
# The Android build's part that Maven lacks (called by pom.xml in generate-sources):
# unpacks the AARs onto the class paths, makes R and the resources apk with Debian's aapt,
# and writes Robolectric's test_config.properties.
# Usage: android-build.sh <project dir> <target dir> <R source dir>
set -euo pipefail
base=$1; target=$2; gen=$3
cd "$target"
rm -rf aar-x "$gen"
mkdir -p aar-x classes test-classes/com/android/tools "$gen"
res=(); pkgs=""
for aar in aars/*/*.aar; do
  scope=$(basename "$(dirname "$aar")"); d=aar-x/$(basename "$aar" .aar)
  mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  out=classes; [ "$scope" = test ] && out=test-classes
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  if [ "$scope" != test ] && [ -s "$d/R.txt" ] && [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done

# What Debian's aapt (aapt1) refuses in the AARs' resources.
find aar-x -path '*/res/values*' -name '*.xml' -print0 \
  | xargs -0 sed -i -E 's#<id name="([^"]*)"[^>]*/>#<item type="id" name="\1"/>#g; s#(<attr name="android:[^"]*") format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:)#<attr \1#g'
find aar-x/com.google.android.material.material/res -path '*/layout*' -name '*.xml' -print0 \
  | xargs -0 sed -i 's#"@id/#"@+id/#g'

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res[@]}" \
  -J "$gen" --extra-packages "${pkgs#:}" -F resources.ap_

cat > test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=org.bravilor.tipocambio
EOF
