#!/usr/bin/env bash
# Puts each unpacked AAR's classes on the class path (main: classes/, test-only: test-classes/),
# then links src/main/res with every AAR's res/ by Debian's aapt into R for the app and each library,
# and into the resource package that Robolectric reads.
set -euo pipefail
B=$1; FW=$2; ROOT=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$B/aar-x" "$B/classes" "$B/test-classes/com/android/tools" "$B/generated-sources/r"
for f in "$B"/aar-all/*.aar; do
  n=$(basename "$f" .aar); d="$B/aar-x/$n"
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] || continue
  if [ -f "$B/aar/$n.aar" ]; then out="$B/classes"; else out="$B/test-classes"; fi
  unzip -qqo "$d/classes.jar" -x 'META-INF/*' -d "$out"
done
S=(); P=()
for f in "$B"/aar/*.aar; do
  d="$B/aar-x/$(basename "$f" .aar)"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
  S+=(-S "$d/res")
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
A=(); [ -d "$ROOT/src/main/assets" ] && A=(-A "$ROOT/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${S[@]}" "${A[@]}" \
  -I "$FW" -J "$B/generated-sources/r" -F "$B/resources.ap_" --extra-packages "$(IFS=:; echo "${P[*]}")"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$B/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=com.selrelin.jiading
PROPS
