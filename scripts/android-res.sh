#!/bin/bash
# Android resources for the Maven build: puts each AAR's classes on the class path (target/classes),
# makes R.java for the app and every library package and the resource package with Debian's aapt,
# and writes the file by which Robolectric finds the app's manifest, resources and assets.
set -e
base="$1"
t="$base/target"
rm -rf "$t/aar-res" "$t/aar"
mkdir -p "$t/aar" "$t/aar-res" "$t/classes" "$base/src/main/assets" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=()
pkgs=()
for f in "$t"/aars/*.aar; do
  n=$(basename "$f" .aar)
  d="$t/aar/$n/"
  mkdir -p "$d" && unzip -qqo "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then (cd "$t/classes" && unzip -qqo "$d/classes.jar" -x 'META-INF/*' 2>/dev/null || true); fi
  for j in "$d"libs/*.jar; do
    if [ -f "$j" ]; then (cd "$t/classes" && unzip -qqo "$j" -x 'META-INF/*' 2>/dev/null || true); fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$t/aar-res/$n"
    res+=(-S "$t/aar-res/$n")
  fi
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done
# aapt v1 refuses three constructs of these AARs: rewrite the copies.
find "$t/aar-res" -path '*/values*' -name '*.xml' -exec sed -i -E \
  -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' \
  -e 's/<attr format="[^"]*" name="android:([^"]*)"/<attr name="android:\1"/g' \
  -e 's/<attr name="android:([^"]*)" format="[^"]*"/<attr name="android:\1"/g' {} +
find "$t/aar-res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.bg.table.excel
PROPS
