#!/usr/bin/env bash
# Unpacks the support library AARs (Maven puts none on a class path) and makes R and the
# resource table with aapt, for the app and for every package that shares its resources. aapt
# refuses the assets' Chinese file names, so jar stores them in the table uncompressed.
set -euo pipefail
T=$PWD/target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=(-S src/main/res)
packages=com.quavatra.base:com.quavatra.forum:com.quavatra.lib_ad:com.quavatra.starts
for aar in "$T"/aar/*.aar; do
  dir=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  case $dir in
    */androidx.test*) unzip -qo "$dir/classes.jar" -d "$T/test-classes"; continue ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
jar u0f "$T/resources.ap_" -C src/main assets
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.beldenia.cat
PROPS
