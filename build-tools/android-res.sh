#!/usr/bin/env bash
# Compiles Android resources with Debian's aapt v1 for Maven (run by exec-maven-plugin, phase generate-sources).
# Inputs : target/aar-files/{main,test}/*.aar (maven-dependency-plugin copy-dependencies), src/main/{res,assets,AndroidManifest.xml},
#          the hand-written R.java files of $HAND_R (read by GenPublic.java)
# Outputs: target/generated-sources/aapt (library R classes), target/classes + target/test-classes (AAR classes.jar),
#          target/android/resources.ap_ , target/generated-test-resources/robolectric/com/android/tools/test_config.properties
set -euo pipefail
BASE=${1:?basedir}; T=${2:?builddir}; PKG=${3:?app package}
FRAMEWORK=${AAPT_FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}
TYPEMAP=01:04,04:01      # aapt v1 aborts unless 'attr' is type 0x01 ("First type is not attr!"): compile swapped, then swap back
HAND_R="$PKG androidx.lifecycle.runtime androidx.lifecycle.viewmodel.savedstate"   # hand-written R classes: drop aapt's
for c in aapt unzip; do command -v $c >/dev/null || { echo "$c missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }; done
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }
JAVA="${JAVA_HOME:+$JAVA_HOME/bin/}java"
REMAP="$JAVA $BASE/build-tools/ResIdRemap.java"

rm -rf "$T/aar" "$T/genres" "$T/appres" "$T/generated-sources/aapt" "$T/android"
mkdir -p "$T/aar" "$T/generated-sources/aapt" "$T/android" "$T/classes" "$T/test-classes" \
         "$T/generated-test-resources/robolectric/com/android/tools"

# 1. unpack AARs; their classes.jar go to target/classes (main+runtime scope) or target/test-classes (test-only)
S=(); PKGS=()
for f in "$T"/aar-files/test/*.aar; do
  n=$(basename "$f" .aar); d="$T/aar/$n"; unzip -qo "$f" -d "$d"
  if [ -f "$T/aar-files/main/$n.aar" ]; then dest="$T/classes"; else dest="$T/test-classes"; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dest"; done
  rm -f "$dest/META-INF/MANIFEST.MF"
  [ -f "$T/aar-files/main/$n.aar" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
  if [ -d "$d/res" ]; then
    # aapt v1 does not know <id name=".."/> (aapt2 shorthand) nor format= on android: attrs inside declare-styleable
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    S+=(-S "$d/res")
  fi
done

# 2. stub 'android' package declaring attrs newer than API 29 framework-res (android:lStar = 0x01010647, API 31)
aapt package -f -x -M "$BASE/build-tools/lstar-stub/AndroidManifest.xml" -S "$BASE/build-tools/lstar-stub/res" \
     -F "$T/android/framework-stub.apk"

# 3. generated values/public.xml + values/ids.xml pinning the ids of the hand-written R classes (R.java is the one
#    source of the numbers); own -S dir after the app res, so that an app ids.xml may repeat a name. Types swapped for aapt.
[ -e "$BASE/src/main/res/values/public.xml" ] && { echo "src/main/res/values/public.xml: not allowed, ids come from R.java" >&2; exit 1; }
RJ=(); for p in $HAND_R; do RJ+=("$BASE/src/main/java/${p//.//}/R.java"); done
$JAVA "$BASE/build-tools/GenPublic.java" "$BASE/src/main/res" "$T/genres/values" "${RJ[@]}"
$REMAP text "$T/genres/values/public.xml" "$T/genres/values/public.xml" "$TYPEMAP"

# 3b. aapt v1 knows no 'navigation' type: compile the graphs as 'transition' (same length, unused by the AARs),
#     ResIdRemap renames the type back in resources.arsc
rm -rf "$T/appres"; cp -r "$BASE/src/main/res" "$T/appres"
if [ -d "$T/appres/navigation" ]; then
  mv "$T/appres/navigation" "$T/appres/transition"
  grep -rl '@navigation/' "$T/appres" | xargs -r sed -i 's#@navigation/#@transition/#g'
  sed -i 's/type="navigation"/type="transition"/' "$T/genres/values/public.xml"
fi

# 4. aapt
EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$T/appres" -S "$T/genres" "${S[@]}" \
  -I "$FRAMEWORK" -I "$T/android/framework-stub.apk" \
  --extra-packages "$EXTRA" -J "$T/generated-sources/aapt" \
  "${ASSETS[@]}" \
  -F "$T/android/resources-aapt.ap_" 2> >(grep -v 'ResourceType W' >&2)
set +x

# 5. swap type ids back in the apk and the generated R classes; drop R classes that are hand-written
$REMAP apk "$T/android/resources-aapt.ap_" "$T/android/resources.ap_" "$TYPEMAP"
$REMAP java "$T/generated-sources/aapt" "$TYPEMAP"
for p in $HAND_R; do rm -f "$T/generated-sources/aapt/${p//.//}/R.java"; done

# 6. Robolectric binary-resources config (read from the test classpath by RobolectricTestRunner/DefaultManifestFactory)
cat > "$T/generated-test-resources/robolectric/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/android/resources.ap_
android_custom_package=$PKG
PROPS
echo "android-res: ${#PKGS[@]} library packages, apk $T/android/resources.ap_"
