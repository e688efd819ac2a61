#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, links every
# resource with Debian's aapt into R.java and the resource APK that Robolectric reads, and compiles
# the empty native library "fakegps" that App loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${BUILD_DIR:-target}
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf $T/res-libs $T/generated-sources/r $T/aars; mkdir -p $T/aars
for f in $T/aar-files/*.aar; do unzip -qo "$f" -d "$T/aars/$(basename "$f" .aar)"; done
# Maven copies only missing files: clear the copies so the next build sees only the current set.
rm -rf $T/aar-files
mkdir -p $T/classes $T/res-libs $T/generated-sources/r $T/native
packages=()
resdirs=()
for aar in $T/aars/*/; do
  name=$(basename "$aar")
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d $T/classes
  for jar in "$aar"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes; done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    cp -r "$aar/res" $T/res-libs/$name
    resdirs+=("-S" "$T/res-libs/$name")
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
# Debian's framework-res is API 29: drop what names newer framework attributes.
python3 build/filter_res.py $T/res-libs
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^top.draverex.fakegps$' | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -I "$FRAMEWORK" -J $T/generated-sources/r --extra-packages "$extra" \
  -F $T/resources.ap_
python3 build/patch_r.py $T/generated-sources/r
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=top.draverex.fakegps
PROPS
gcc -shared -fPIC -o $T/native/libfakegps.so src/main/c/fakegps.c
