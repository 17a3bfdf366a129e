#!/bin/bash
# Build step of the app module, run by Maven in generate-sources:
# 1. copies ../src/main/java to target/src, less the files that ../build-excludes.txt lists (files
#    that do not compile yet);
# 2. runs Debian's aapt over the app's res and the AARs' res (unzipped by the libs module): it makes
#    R for com.velnono.marley and each library package, and target/marley.ap_, the compiled
#    resources that Robolectric loads (named in test_config.properties);
# 3. generates the view binding classes from the app's layouts (viewbinding.py);
# 4. builds the native library stand-in of the hearing-aid parsers (librtk-hearing-aid.so, from
#    ../stubs/.../hearingaid/algorithm/rtk-hearing-aid.c) with gcc and the JNI headers of the JDK
#    whose home is the first argument, into target/native, the tests' java.library.path.
set -euo pipefail
app=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$app")
t="$app/target"
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$t/src" && mkdir -p "$t"
cp -r "$root/src/main/java" "$t/src"
(cd "$t/src" && grep -v '^\s*\(#\|$\)' "$root/build-excludes.txt" | while read -r pattern; do rm -rf $pattern; done)

# The libraries' res, as aapt (v1) can read it: constraintlayout 2 gives formats to android:
# attributes, and material's layouts name ids before they declare them.
rm -rf "$t/aar-res" && mkdir -p "$t/aar-res"
overlays=() packages=()
for aar in "$root"/libs/target/aar/*/; do
  name=$(basename "$aar")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  [ -d "$aar/res" ] || continue
  cp -r "$aar/res" "$t/aar-res/$name"
  overlays+=(-S "$t/aar-res/$name")
done
# Old aapt also wants <item type="id"> for <id>.
sed -i -E -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
  -e 's/<id name="([^"]*)"\/>/<item type="id" name="\1"\/>/g' "$t"/aar-res/*/values/values.xml
find "$t/aar-res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +

rm -rf "$t/generated-sources/r" && mkdir -p "$t/generated-sources/r" "$t/assets"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'com.velnono.marley' | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${overlays[@]}" \
  -I "$framework" -J "$t/generated-sources/r" -F "$t/marley.ap_" --extra-packages "$extra"

python3 "$app/viewbinding.py" "$root/src/main/res" "$t/generated-sources/r"

jdk=${1:-${JAVA_HOME:-}}
mkdir -p "$t/native"
gcc -fPIC -shared -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$t/native/librtk-hearing-aid.so" \
  "$root/stubs/com/realsil/sdk/audioconnect/hearingaid/algorithm/rtk-hearing-aid.c"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/marley.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_custom_package=com.velnono.marley
PROPS
