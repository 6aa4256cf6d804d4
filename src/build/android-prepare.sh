#!/bin/bash
# Prepares an Android app module for a plain Maven build (run by exec-maven-plugin in generate-sources).
#  1. unzips every AAR that maven-dependency-plugin:copy-dependencies put in target/aar-files/{main,test}
#     into target/aar/<groupId.artifactId-version>/
#  2. extracts each AAR's classes.jar (and libs/*.jar) into target/classes (main AARs) or
#     target/test-classes (test-only AARs), so Maven's compile/test class paths see them
#  3. runs Debian's aapt over src/main/res + every AAR res/ (app first = highest priority),
#     generating R.java for the app package and for every AAR package (--extra-packages)
#     into target/generated-sources/aapt, and the binary resource APK target/resources.ap_
#  4. writes com/android/tools/test_config.properties for Robolectric into target/test-classes
# The third argument is the build directory (default target).
set -euo pipefail
BASE=${1:?basedir}; PKG=${2:?app package}
T=${3:-$BASE/target}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/aapt"
RES_DIRS=(); PKGS=()
for kind in main test; do
  [ -d "$T/aar-files/$kind" ] || continue
  for f in "$T/aar-files/$kind"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar); d="$T/aar/$n"
    if [ ! -f "$d/.stamp" ] || [ "$f" -nt "$d/.stamp" ]; then
      rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f"); touch "$d/.stamp"
    fi
    out="$T/classes"; [ $kind = test ] && out="$T/test-classes"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$out" && jar xf "$j" && rm -rf META-INF/MANIFEST.MF)
    done
    if [ $kind = main ]; then
      [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_DIRS+=(-S "$d/res")
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [[ -n "$p" && " ${PKGS[*]-} " != *" $p "* && "$p" != "$PKG" ]] && PKGS+=("$p")
    fi
  done
done

EXTRA=(); [ ${#PKGS[@]} -gt 0 ] && EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")")
APP_RES=(); [ -d "$BASE/src/main/res" ] && APP_RES=(-S "$BASE/src/main/res")
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${APP_RES[@]}" "${RES_DIRS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK_RES" -J "$T/generated-sources/aapt" "${EXTRA[@]}" \
  -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_resources=$BASE/src/main/res
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
echo "android-prepare: ${#RES_DIRS[@]} res args, ${#PKGS[@]} extra R packages, $(ls "$T"/aar | wc -l) AARs"
