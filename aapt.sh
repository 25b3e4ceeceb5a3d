#!/bin/bash
# Explodes the AARs copied by maven-dependency-plugin, then compiles the Android resources with
# Debian's aapt: R.java for the app and for each AAR package, plus target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=target
for aar in "$T"/aars/*/*.aar; do
  [ -e "$aar" ] || continue
  d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"
  if command -v unzip >/dev/null; then unzip -q -o "$aar" -d "$d"; else (cd "$d" && jar xf "$OLDPWD/$aar"); fi
done
# aapt (v1) does not know the <id name=".."/> short form that newer AARs use
find "$T"/aars/main/*/res -path '*/values*/*.xml' -exec \
  sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
args=(-S src/main/res)
pkgs=()
for d in "$T"/aars/main/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  # an R class only for libraries that declare resources (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
[ -d src/main/assets ] && args+=(-A src/main/assets)
mkdir -p "$T/generated-sources/r"
extra=$(IFS=:; echo "${pkgs[*]}")
set -x
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${args[@]}" \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" ${extra:+--extra-packages "$extra"} \
  -F "$T/resources.ap_"
# The channel info sits in the APK at META-INF/channelconfig.json, where ChannelConfigPlugin reads it
(cd src/main/channel && aapt add "../../../$T/resources.ap_" META-INF/channelconfig.json)
