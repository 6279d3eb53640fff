#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes.jar on the class path,
# and runs Debian's aapt to make R and the resource table that Robolectric loads.
# Args: AAR dir (with compile/ and test/ from copy-dependencies), generated-source dir, target dir.
set -euo pipefail
aars=$1; gen=$2; target=$3; base=$(cd "$(dirname "$0")/.." && pwd)
res=(); pkgs=()
for scope in compile test; do
  [ -d "$aars/$scope" ] || continue
  out=$target/classes; [ "$scope" = test ] && out=$target/test-classes
  mkdir -p "$out"
  for aar in "$aars/$scope"/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ]; then mkdir -p "$dir"; (cd "$dir" && jar xf "$aar"); fi
    [ -f "$dir/classes.jar" ] && (cd "$out" && jar xf "$dir/classes.jar" && rm -rf META-INF)
    if [ "$scope" = compile ] && [ -d "$dir/res/values" ]; then
      res+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
mkdir -p "$gen"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  -F "$target/resources.ap_" --extra-packages "$extra"
cfg=$target/test-classes/com/android/tools
mkdir -p "$cfg"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.cylerex.boxmessage\n' \
  "$target/resources.ap_" "$base/src/main/AndroidManifest.xml" > "$cfg/test_config.properties"
