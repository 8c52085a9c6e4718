#!/bin/bash
# Builds the app's resources with Debian's aapt2 (package aapt ships it in /usr/lib/android-sdk/build-tools/debian/):
#   target/generated-sources/r/**/R.java  (app package + one R per library package, same ids)
#   target/aapt/resources.ap_             (binary resources.arsc + compiled XML + manifest, read by Robolectric)
#   target/aapt/AndroidManifest.xml       (the manifest Robolectric reads)
# Inputs: src/main/AndroidManifest.xml, src/main/res, AARs copied by maven-dependency-plugin to target/aar-files/{main,test}.
set -euo pipefail
T=${1:-target}
ANDROID_ALL=${2:-}          # org.robolectric:android-all jar: source of the SDK 35 framework ids (build/FrameworkExtra.java)
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT2=${AAPT2:-/usr/bin/aapt2}
[ -x "$AAPT2" ] || AAPT2=/usr/lib/android-sdk/build-tools/debian/aapt2
[ -n "$AAPT2" ] && [ -x "$AAPT2" ] || { echo "aapt2.sh: aapt2 not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "aapt2.sh: $FW not found: apt-get install android-framework-res" >&2; exit 1; }

# 1. unpack the AARs
for scope in main test; do
  dst=$T/aar; [ $scope = test ] && dst=$T/aar-test
  rm -rf "$dst"; mkdir -p "$dst"
  for f in "$T"/aar-files/$scope/*.aar; do
    [ -e "$f" ] || continue
    # the test copy holds every AAR of the test class path: keep the test-only ones (androidx.test:monitor ...)
    [ $scope = test ] && [ -e "$T/aar-files/main/$(basename "$f")" ] && continue
    d=$dst/$(basename "$f" .aar); mkdir -p "$d"
    if command -v unzip >/dev/null; then unzip -q -o "$f" -d "$d"; else (cd "$d" && jar xf "$f"); fi
  done
done

# 1b. aapt2 2.19 knows no <macro> (material 1.6+): expand them (build/ResPrep.java)
prep=(); for d in "$T"/aar/*/res; do grep -rqs "<macro" "$d" && prep+=("$d"); done
[ ${#prep[@]} -gt 0 ] && java "$(dirname "$0")/ResPrep.java" "${prep[@]}"

OUT=$T/aapt; GEN=$T/generated-sources/r; FLAT=$OUT/flat
rm -rf "$OUT" "$GEN"; mkdir -p "$OUT" "$GEN" "$FLAT"

# 2. compile each library's res/ and the app's res/ to .flat archives
libs=(); pkgs=()
for d in "$T"/aar/*/; do
  d=${d%/}; n=$(basename "$d")
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  if [ -n "$pkg" ] && [ -s "$d/R.txt" ]; then pkgs+=("$pkg"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    "$AAPT2" compile --dir "$d/res" -o "$FLAT/$n.zip"
    libs+=(-R "$FLAT/$n.zip")
  fi
done
# the stand-ins' own resources (stubs/res) come before the app's, so the app wins
[ -d stubs/res ] && "$AAPT2" compile --dir stubs/res -o "$FLAT/stubs.zip" && libs+=(-R "$FLAT/stubs.zip")
"$AAPT2" compile --dir src/main/res -o "$FLAT/app.zip"
# R for every package whose R the code imports: the libraries' and this app's own modules
pkgs+=(ru.alrotia.cspNavigationMenu ru.alrotia.qrscanner ru.alrotia.URIManager ru.alrotia.JCSP ru.CryptoPro.JInitCSP)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

# 2b. Debian's framework-res.apk is API 29: add the newer public framework resources (lStar, system_* colors)
FWX=""
if [ -n "$ANDROID_ALL" ]; then
  java "$(dirname "$0")/FrameworkExtra.java" "$ANDROID_ALL" "$FW" "$AAPT2" "$T/fwx"
  FWX=$T/fwx/fwx.apk
fi

# 3. link: libraries as overlays, the app last so it wins; the ids that the decompiled R tables fix
#    (R$string/R$raw, left out of compilation) are pinned with --stable-ids
R=src/main/java/ru/alrotia
sed -nE 's/.*public static final int ([^ ]+) = ([0-9]+);.*/\1 \2/p' $R/qrscanner/R\$string.java $R/JCSP/R\$string.java |
  sort -u | awk '{printf "ru.alrotia.NGateR2:string/%s = 0x%08x\n", $1, $2}' > "$OUT/stable-ids.txt"
sed -nE 's/.*public static final int ([^ ]+) = ([0-9]+);.*/\1 \2/p' $R/base/R\$raw.java |
  awk '{printf "ru.alrotia.NGateR2:raw/%s = 0x%08x\n", $1, $2}' >> "$OUT/stable-ids.txt"
stable=(--stable-ids "$OUT/stable-ids.txt")
"$AAPT2" link -o "$OUT/resources.ap_" -I "$FW" ${FWX:+-I "$FWX"} --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay --no-version-vectors "${stable[@]}" \
  --java "$GEN" --extra-packages "$extra" --emit-ids "$OUT/ids.txt" --output-text-symbols "$OUT/R.txt" \
  "${libs[@]}" -R "$FLAT/app.zip"
cp src/main/AndroidManifest.xml "$OUT/AndroidManifest.xml"
echo "aapt2.sh: $(( ${#libs[@]} / 2 )) library res folders, R for $(echo "$extra" | tr ':' '\n' | wc -l) library packages + app"
