#!/bin/sh
# Android part of the Maven build (generate-sources), run from the project root:
#   sh build/android.sh JAR FRAMEWORK_RES_APK
# 1. Unpacks the classes of every .aar that Maven copied: target/aar/main (the app's libraries)
#    into target/classes, target/aar/test (Robolectric's) into target/aar/test-classes, which
#    surefire adds to the test classpath.
# 2. Compiles src/main/res with the libraries' res/ through Debian's aapt into
#    target/resources.ap_, and writes the libraries' R classes to target/generated-sources/r
#    (the app's own R is the committed src/main/java/com/welbelix/games/egg/R.java).
# 3. Tells Robolectric where the manifest and the compiled resources are
#    (com/android/tools/test_config.properties on the test classpath).
set -e
JAR=$1
FRAMEWORK=$2
T=$(pwd)/target
mkdir -p "$T/classes" "$T/aar/test-classes" "$T/test-classes/com/android/tools"

unpack() { # unpack DIR CLASSES
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="${aar%.aar}"
    rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && "$JAR" xf "$aar")
    if [ -f "$d/classes.jar" ]; then
      (cd "$2" && "$JAR" xf "$d/classes.jar")
    fi
  done
}
unpack "$T/aar/main" "$T/classes"
unpack "$T/aar/test" "$T/aar/test-classes"

RES="-S src/main/res"
PACKAGES=""
for d in "$T"/aar/main/*/; do
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && PACKAGES="$PACKAGES${PACKAGES:+:}$p"
done

rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --extra-packages "$PACKAGES" \
  -M src/main/AndroidManifest.xml $RES -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
rm "$T/generated-sources/r/com/welbelix/games/egg/R.java"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.welbelix.games.egg
EOF
