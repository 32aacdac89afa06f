#!/usr/bin/env bash
# Android build steps Maven can't do; the pom runs it in generate-sources, in the project dir:
#  1. unzip every AAR listed in $T/aars.txt (by maven-dependency-plugin) to $T/aars/<name>/, and its
#     classes.jar (+ libs/*.jar) into $T/classes, so they are on the compile and test class paths;
#  2. aapt: app res + stubs/res + every AAR's res -> R.java for the app and for each library package, resources apk;
#  3. $T/test-classes/com/android/tools/test_config.properties: tells Robolectric where apk and manifest are.
# Needs Debian's aapt (1:10.0.0+r36), android-framework-res (API 29) and unzip; installs them when root.
set -euo pipefail
T=$(cd "${1:-target}" && pwd); B=$PWD
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FW" ]; then
  [ "$(id -u)" = 0 ] || { echo "android-res.sh: as root: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
  apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q aapt android-framework-res unzip
fi
pkg() { grep -oE '(^|[[:space:]])package="[^"]*"' "$1" | head -1 | cut -d'"' -f2; }

mkdir -p "$T/aars"; list=$(cat "$T/aars.txt" 2>/dev/null || true)
if [ ! -f "$T/aars/.list" ] || [ "$list" != "$(cat "$T/aars/.list")" ]; then
  rm -rf "$T/aars" "$T/classes"; mkdir -p "$T/aars" "$T/classes"   # AAR set changed: start over
  IFS=: read -r -a aars <<< "$list"
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    d="$T/aars/$(basename "$(dirname "$(dirname "$(dirname "$aar")")")").$(basename "$aar" .aar)"  # group-tail.artifact-version
    mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
    if [ -d "$d/res" ]; then  # aapt2-era syntax -> aapt 1
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#="@id/#="@+id/#g' {} +
    fi
  done
  printf '%s' "$list" > "$T/aars/.list"
fi

res=(-S "$B/src/main/res" -S "$B/stubs/res"); assets=()   # the first -S / -A wins a conflict: app, stand-ins, libraries
pkgs=(cn.hzw.doodle com.pritalix.android.gallerypicker)   # the stand-ins' packages (stubs/res)
[ -d "$B/src/main/assets" ] && assets+=(-A "$B/src/main/assets")
for d in "$T"/aars/*/; do
  [ -d "${d}assets" ] && assets+=(-A "${d}assets")
  [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ] || continue
  res+=(-S "${d}res"); pkgs+=("$(pkg "${d}AndroidManifest.xml")")
done
res+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
apk="$T/aapt/resources.ap_"
inputs=("$B/src/main/res" "$B/stubs/res" "$B/src/main/AndroidManifest.xml" "$T/aars/.list"); [ -d "$B/src/main/assets" ] && inputs+=("$B/src/main/assets")
if [ -f "$apk" ] && [ -z "$(find "${inputs[@]}" -newer "$apk" -print -quit)" ]; then
  echo "android-res.sh: resources up to date"
else
  rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r" "$T/aapt"
  aapt package -f -m --auto-add-overlay --no-version-vectors -I "$FW" -M "$B/src/main/AndroidManifest.xml" \
    "${res[@]}" "${assets[@]}" -J "$T/generated-sources/r" -F "$apk"
  echo "android-res.sh: R.java for the app + ${#pkgs[@]} library packages; $apk"
fi
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$B/src/main/AndroidManifest.xml" "$apk" "$(pkg "$B/src/main/AndroidManifest.xml")" \
  > "$T/test-classes/com/android/tools/test_config.properties"
