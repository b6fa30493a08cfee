#!/usr/bin/env bash
# Build step for the Android parts Maven can't handle: puts each AAR's classes.jar on the
# classpath (main AARs into classes/, test-only ones into test-classes/) and runs Debian's aapt
# over the app's res/ and the AARs' res/ to make the R classes and the compiled resources.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar/unpacked
rm -rf "$work" && mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=() packages=()
for aar in "$target"/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/$name
  mkdir -p "$dir" && (cd "$dir" && unzip -q -o "$aar")
  out=$target/test-classes
  [ -f "$target/aar/main/$name.aar" ] && out=$target/classes
  [ -f "$dir/classes.jar" ] && (cd "$out" && unzip -q -o "$dir/classes.jar")
  [ "$out" = "$target/classes" ] || continue
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  if [ -n "$(find "$dir/res" -type f 2>/dev/null | head -1)" ]; then res_args+=(-S "$dir/res"); fi
done
extra=com.daasuu.ei
for p in "${packages[@]}"; do extra="$extra:$p"; done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/resources.ap_"
