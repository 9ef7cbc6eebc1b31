#!/usr/bin/env bash
# Turns the AARs that maven-dependency-plugin copied into target/android/{aars,test-aars}
# into (1) classes in target/classes / target/test-classes, (2) one resources APK and R classes
# (aapt v1 from Debian), (3) Robolectric's test_config.properties.
# Usage: android-prepare.sh <project basedir> <build dir>   (the pom runs it in generate-sources)
set -euo pipefail
base=$1; out=$2
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
javac=${JAVA_HOME:+$JAVA_HOME/bin/}javac
command -v aapt >/dev/null && [ -f "$fw" ] || { echo "need Debian's aapt and $fw: apt-get install -y aapt android-framework-res" >&2; exit 1; }
a="$out/android"
# nothing changed since the last run (same AARs, res, manifest): keep its output
if [ -f "$a/resources.ap_" ] && [ -z "$(find "$base/pom.xml" "$base/src/main/res" "$base/src/main/AndroidManifest.xml" "$0" "$base/tools/Jetify.java" \
      -newer "$a/resources.ap_" -print -quit)" ]; then exit 0; fi
rm -rf "$a/x" "$a/gen" "$a/lstar" "$a/resources.ap_"; mkdir -p "$a/x" "$a/gen" "$out/classes" "$out/test-classes"

# 0. support-library AARs (SwipeLayout) become AndroidX ones through Jetifier, then join the others
java=${JAVA_HOME:+$JAVA_HOME/bin/}java
for f in "$a"/support-aars/*.aar; do
  [ -f "$f" ] || continue
  "$java" -cp "$a/jetifier/*" "$base/tools/Jetify.java" "$f" "$a/aars/$(basename "$f")"
done

# 1. unpack every AAR (classes.jar + libs/*.jar) and plain jar into the class output dir
explode() { # <dir with .aar/.jar files> <classes dir>
  for f in "$1"/*; do
    [ -f "$f" ] || continue
    local jars=("$f") n; n=$(basename "$f")
    if [[ $f == *.aar ]]; then
      mkdir -p "$a/x/$n"; unzip -q -o "$f" -d "$a/x/$n"
      jars=("$a/x/$n"/classes.jar "$a/x/$n"/libs/*.jar)
    fi
    for j in "${jars[@]}"; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$2"
    done
  done
  rm -f "$2"/module-info.class "$2"/META-INF/versions/*/module-info.class "$2"/META-INF/MANIFEST.MF
}
explode "$a/aars" "$out/classes"
[ -d "$a/test-aars" ] && explode "$a/test-aars" "$out/test-classes"

# 2. make the AARs' res/ (written for aapt2) readable by aapt v1
S=(); P=()
for d in "$a"/x/*/; do
  if [ -d "$d/res" ]; then
    r="$d/res"
    # <macro> (aapt2 only): inline @macro/NAME references, drop the definitions
    grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$r" | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s|@macro/\1([^A-Za-z0-9_])|\2\\1|g#' > "$a/macros.sed" || true
    # qualifiers -v30 and up need a newer framework than Debian's (API 29): drop them
    find "$r" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
    find "$r" -name '*.xml' -path '*/values*' -exec sed -i -E -f "$a/macros.sed" -e '/<macro name=/d' \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    find "$r" -name '*.xml' ! -path '*/values*' -exec sed -i -E -f "$a/macros.sed" -e 's#"@id/#"@+id/#g' {} +
    S+=(-S "$r")
  fi
  # an R class for every library that has symbols
  if [ -s "$d/R.txt" ]; then P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done

# 3. android:lStar (API 31) is missing from Debian's framework-res (API 29): add it through a
#    second include package with the same id (0x01) and the real id of android.R.attr.lStar
mkdir -p "$a/lstar/res/values"
echo '<manifest package="android"/>' > "$a/lstar/AndroidManifest.xml"
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > "$a/lstar/res/values/attrs.xml"
aapt package -f -x -M "$a/lstar/AndroidManifest.xml" -S "$a/lstar/res" -F "$a/lstar/lstar.apk"

# 4. link: app res first (wins), then every library's res; R.java for the app and each library
extra=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${S[@]}" \
  -I "$fw" -I "$a/lstar/lstar.apk" \
  -J "$a/gen" --extra-packages "$extra" -F "$a/resources.ap_" 2>&1 | grep -v '^ResourceType W' || true
[ -f "$a/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }
"$javac" -nowarn -encoding UTF-8 -d "$out/classes" $(find "$a/gen" -name R.java)

# 5. tell Robolectric where the manifest and the binary resources are
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$a/resources.ap_
PROPS
