#!/usr/bin/env bash
# The Android steps Maven cannot do by itself. Maven runs this (exec-maven-plugin, phase
# generate-sources, see pom.xml) from the project directory:
#
#   bash build-android.sh target/aars-main.txt target/aars-test.txt
#
# Inputs:  the two AAR lists that maven-dependency-plugin:build-classpath wrote, in Maven's
#          order (runtime scope, and test scope); src/main/AndroidManifest.xml; src/main/res;
#          src/main/assets (optional).
# Outputs: target/aar/<name>/            every AAR, unpacked
#          target/classes/               classes.jar + libs/*.jar of every runtime AAR, unzipped
#                                        (so javac, kotlinc and surefire all see them)
#          target/test-classes/          the same for test-only AARs (androidx.test:monitor ...)
#          target/generated-sources/r/   R.java for the app package, for $EXTRA_R_PACKAGES and for
#                                        every library package whose classes use an R class
#          target/resources.ap_          linked resources: resources.arsc, compiled xml, assets
#          target/test-classes/com/android/tools/test_config.properties   (read by Robolectric)
# Needs:   bash, unzip, aapt2 (Debian packages: unzip, aapt, android-framework-res).
set -euo pipefail

AAPT2=${AAPT2:-aapt2}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
EXTRA_R_PACKAGES=${EXTRA_R_PACKAGES:-}          # colon-separated, e.g. com.example.countdown
MANIFEST=src/main/AndroidManifest.xml
T=target

# "package" attribute of an AndroidManifest.xml
manifest_package() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

# AAR -> target/aar/<name>/ (skipped when already unpacked from the same file)
unpack() {
  local aar=$1 dir=$T/aar/$(basename "$1" .aar)
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    touch "$dir/.unpacked"
  fi
  echo "$dir"
}

# classes.jar and libs/*.jar of an unpacked AAR -> a class directory
unzip_classes() {
  local j
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2"
  done
  return 0
}

manifest_pkg=$(manifest_package "$MANIFEST")            # the application id
app_package=${APP_R_PACKAGE:-$manifest_pkg}            # the package of the app's own R class
main_aars=$(tr ':' '\n' < "$1" | sed '/^$/d')
test_aars=$(tr ':' '\n' < "$2" | sed '/^$/d' | grep -vxF -e "$main_aars" || true)

mkdir -p "$T/classes" "$T/test-classes" "$T/aapt2"
overlays=()            # aapt2 -R arguments, lowest priority first
assets=()              # aapt2 -A arguments
packages=()            # library packages that get an R class
for aar in $main_aars; do
  dir=$(unpack "$aar")
  name=$(basename "$dir")
  unzip_classes "$dir" "$T/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    flat=$T/aapt2/$name.zip
    [ -f "$flat" ] || "$AAPT2" compile --dir "$dir/res" -o "$flat"
    # Maven order = priority order (first declared wins), and with -R the LAST one wins: prepend.
    overlays=(-R "$flat" "${overlays[@]}")
  fi
  if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then assets+=(-A "$dir/assets"); fi
  # an R class for the library's package, if its code uses one (R.txt lists symbols even for
  # libraries that never touch their R; skipping those halves the size of the generated R.java)
  pkg=$(manifest_package "$dir/AndroidManifest.xml")
  if [ -s "$dir/R.txt" ] && unzip -p "$dir/classes.jar" | grep -aF "${pkg//.//}/R\$" > /dev/null; then
    packages+=("$pkg")
  fi
done
for aar in $test_aars; do
  unzip_classes "$(unpack "$aar")" "$T/test-classes"
done

# the app's own resources: compiled fresh every time, linked last (highest priority)
rm -f "$T/aapt2/app.zip"
"$AAPT2" compile --dir src/main/res -o "$T/aapt2/app.zip"
if [ -d src/main/assets ]; then assets=(-A src/main/assets "${assets[@]}"); fi

extra=$( (printf '%s\n' "${packages[@]}" "$manifest_pkg"; tr ':' '\n' <<< "$EXTRA_R_PACKAGES") \
         | sed '/^$/d' | grep -vxF "$app_package" | sort -u | paste -sd: -)

rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r"
# --warn-manifest-validation: this aapt2 (Android 10) does not know manifest elements that are newer
# than API 29, such as <queries>; with it they are kept and only warned about.
"$AAPT2" link -o "$T/resources.ap_" \
  --manifest "$MANIFEST" --warn-manifest-validation \
  -I "$FRAMEWORK_RES" \
  --auto-add-overlay "${overlays[@]}" -R "$T/aapt2/app.zip" \
  "${assets[@]}" \
  --java "$T/generated-sources/r" --custom-package "$app_package" \
  --extra-packages "$extra"

# Robolectric (binary resources mode) looks for this file on the test class path.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$app_package
EOF
echo "$(wc -w <<< "$main_aars") AARs (+$(wc -w <<< "$test_aars") test-only)," \
     "$(( ${#overlays[@]} / 2 )) with resources; R classes for $app_package:$extra" > "$T/build-android.txt"
