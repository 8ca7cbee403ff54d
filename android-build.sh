#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AARs that Maven copied (their classes.jar onto the
# class path), compiles the app's resources with theirs through Debian's aapt into R classes and a
# resource APK, writes BuildConfig, and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")"
t="$PWD/target"
pkg=com.istore.text.animation.maker.intro.video.maker
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r/${pkg//.//}"
rm -rf "$t/aar-x" && mkdir -p "$t/aar-x"
res=()
pkgs=com.pelrelix.introyoutube
for aar in "$t"/aar-all/*.aar; do
  name=$(basename "$aar" .aar)
  d="$t/aar-x/$name"
  unzip -qo "$aar" -d "$d"
  dest="$t/test-classes"
  if [ -e "$t/aar-main/$name.aar" ]; then
    dest="$t/classes"
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$dest"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$pkgs"
version=$(sed -n 's/.*android:versionName="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml)
printf 'package %s;\n\npublic final class BuildConfig {\n    public static final String VERSION_NAME = "%s";\n}\n' \
  "$pkg" "$version" > "$t/generated-sources/r/${pkg//.//}/BuildConfig.java"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
CONF
