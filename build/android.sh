#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes into target/classes,
# and runs Debian's aapt once over src/main/res and every AAR's res/ to make R and the
# resource apk that Robolectric loads.  Usage: build/android.sh <target dir> <android-all jar>
set -euo pipefail
target=$1
android_all=$2
framework=/usr/share/android-framework-res/framework-res.apk
aar_dir=$target/aar
classes=$target/classes
gen=$target/generated-sources/r
mkdir -p "$aar_dir" "$classes" "$gen"

res_args=()
packages=()
for aar in $(find "$target/aars" -name '*.aar' | sort); do
  name=$(basename "$aar" .aar)
  out=$aar_dir/$name
  if [ ! -f "$out/.done" ] || [ "$aar" -nt "$out/.done" ]; then
    rm -rf "$out"; mkdir -p "$out"
    (cd "$out" && jar xf "$aar")
    # aapt 1 takes neither the short <id name="x"/> form nor a format on a framework attr
    if [ -d "$out/res" ]; then
      find "$out/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    fi
    for jar in "$out/classes.jar" "$out"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$classes" && jar xf "$jar")
    done
    rm -rf "$classes/META-INF"
    touch "$out/.done"
  fi
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    res_args+=(-S "$out/res")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
  fi
done

# R packages that the compiled sources name, by import or in full (the manifest package is com.tencent.solromex)
src_packages=$(grep -rhoE '(^import |[^A-Za-z0-9_.])([a-z][a-z0-9_]*\.)+R(;|\.[a-z]+\.)' "$target/filtered-java" 2>/dev/null \
  | sed -E 's/^(import |.)//; s/\.R(;|\.[a-z]+\.)$//' | sort -u | grep -vxE 'com\.tencent\.solromex|com\.melbelor|android|com\.example\.xg(oppo|vivo)' || true)
extra=$(printf '%s\n' "${packages[@]}" $src_packages | grep -v '^com.tencent.solromex$' | sort -u | paste -sd: -)

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
# R is all that the build takes from aapt's sources: the project holds its own Manifest class
find "$gen" -name Manifest.java -delete
