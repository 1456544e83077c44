#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after
# dependency:copy-dependencies has put every AAR into target/aar-files/.
#   $1 = ${project.basedir}   $2 = ${project.build.directory}   $3 = android-all jar
# Does:  unpack AARs -> classes into target/classes; aapt resource build with the committed ids
#        pinned -> target/app.ap_ + an R.java for every package the code names;
#        writes Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
BASE=$1; OUT=$2; ANDROID_ALL=$3
APP_PKG=com.kainuokongjian.kainuokongjian
SRC=$BASE/src/main/java
# the committed R files: the id spec, one resource table
COMMITTED_R=("$SRC/com/example/chaoyun/R.java" "$SRC/me/winds/widget/R.java" "$SRC/com/callanex/uikit/livekit/R.java")
# every package whose R the code names
CODE_PKGS=com.example.chaoyun:me.winds.widget:com.callanex.uikit.livekit:com.easyder.wrapper:cj.mobile:com.alipay:com.dtf.face.nfc:com.tencent.qcloud.tim.uikit:com.tencent.timpush.huawei
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
FW=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f $FW ]; then
  echo "aapt/framework-res missing: running build/install-android-tools.sh" >&2
  bash "$BASE/build/install-android-tools.sh"
fi

AARS=$OUT/aars; W=$OUT/android-res-work
rm -rf "$AARS" "$W"; mkdir -p "$AARS" "$W" "$OUT/classes"

# 1. unpack every AAR; its classes.jar and libs/*.jar go into target/classes
for f in "$OUT"/aar-files/*.aar; do
  d=$AARS/$(basename "$f" .aar); mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$OUT/classes"
  done
done

# 2. aapt1 does not know aapt2's <id name="x"/> shorthand, nor a format on an android: attr,
#    and wants an id declared before "@id/x" refers to it
find "$AARS" -path '*/res/values*' -name '*.xml' -print0 |
  xargs -0 -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g'
find "$AARS" -path '*/res/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'

RES_ARGS=(); PKGS=()
for d in "$AARS"/*/; do
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && PKGS+=("$p")
done
EXTRA=$CODE_PKGS:$(IFS=:; echo "${PKGS[*]}")

# 3. Debian's framework-res is API 29: define the newer android:attr/* used
#    (e.g. android:lStar, API 31) in a stub "android" package with their real ids.
aapt dump resources $FW 2>/dev/null | grep -oE 'spec resource 0x[0-9a-f]+ android:attr/[A-Za-z_]+' |
  sed 's#.*android:attr/##' | sort -u > "$W/fw-attrs.txt"
grep -rhoE '(name="android:[A-Za-z_]+"|android:[A-Za-z_]+=)' "$AARS"/*/res "$APP_RES" 2>/dev/null |
  sed -E 's/name="android:([A-Za-z_]+)"/\1/; s/android:([A-Za-z_]+)=/\1/' | sort -u > "$W/used-attrs.txt"
comm -23 "$W/used-attrs.txt" "$W/fw-attrs.txt" > "$W/missing-attrs.txt"
INCLUDES=(-I $FW)
if [ -s "$W/missing-attrs.txt" ]; then
  javap -constants -cp "$ANDROID_ALL" 'android.R$attr' > "$W/R-attr.txt"
  mkdir -p "$W/fwstub/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$W/fwstub/AndroidManifest.xml"
  { echo '<resources>'
    while read -r a; do
      id=$(grep -oE " $a = -?[0-9]+;" "$W/R-attr.txt" | grep -oE -- '-?[0-9]+' || true)
      [ -z "$id" ] && { echo "WARN: android:attr/$a unknown in android-all" >&2; continue; }
      echo "  <attr name=\"$a\"/>"
      printf '  <public type="attr" name="%s" id="0x%08x"/>\n' "$a" "$id"
    done < "$W/missing-attrs.txt"
    echo '</resources>'; } > "$W/fwstub/res/values/attrs.xml"
  aapt package -f -x -M "$W/fwstub/AndroidManifest.xml" -S "$W/fwstub/res" -F "$W/fwstub.apk"
  INCLUDES+=(-I "$W/fwstub.apk")
fi

run_aapt() {  # aapt1 prints harmless "ResourceType W" lines for the stub; hide them
  aapt package -f -m --auto-add-overlay --no-version-vectors -M "$MANIFEST" "$@" \
    "${RES_ARGS[@]}" "${INCLUDES[@]}" 2> >(grep -v 'ResourceType W' >&2)
}

# 4. pass 1: which resources exist after the merge (names only)
mkdir -p "$W/pass1"
run_aapt -S "$APP_RES" -J "$W/pass1"
awk '/static final class [a-z]+/ { match($0,/class [a-z]+/); t=substr($0,RSTART+6,RLENGTH-6) }
  /static final int [A-Za-z0-9_]+ *= *0x/ { match($0,/int [A-Za-z0-9_]+/); print t "/" substr($0,RSTART+4,RLENGTH-4) }' \
  "$W/pass1/${APP_PKG//.//}/R.java" > "$W/existing.txt"

# 5. pin the committed ids (values/ids.xml declares every R.id, values/public.xml pins every
#    committed id whose resource exists). aapt1 aborts ("First type is not attr!") unless attr
#    is type 0x01, while the committed attr type is 0x04: pin those two swapped, swap back after.
SWAP=04
python3 "$BASE/build/r-pins.py" "$W/existing.txt" "$W/pin" "$SWAP" "${COMMITTED_R[@]}"

# 6. pass 2: the real build. App res + pins first (they win), AAR res as overlays.
GEN=$OUT/generated-sources/android-r
rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS=(); for a in "$BASE/src/main/assets" "$AARS"/*/assets; do [ -d "$a" ] && ASSETS+=(-A "$a"); done
run_aapt -S "$W/pin" -S "$APP_RES" "${ASSETS[@]}" -J "$GEN" --extra-packages "$EXTRA" -F "$OUT/app.ap_"
java "$BASE/build/SwapTypeIds.java" "$OUT/app.ap_" 01 "$SWAP" "$GEN"
# the generated R classes are compiled here: the pom keeps the committed R files, same paths, out of the build
find "$GEN" -name R.java > "$W/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$OUT/classes" @"$W/r-sources.txt"

# 7. tell Robolectric where the binary resources are
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/app.ap_
android_custom_package=$APP_PKG
EOT
echo "android-res: $(ls "$AARS" | wc -l) AARs, R for: $EXTRA"
