#!/usr/bin/env bash
# Makes R (for the app package and every package the code imports R from, and each AAR's) and the resource apk
# with Debian's aapt. Arguments: the unpacked AARs folder, the project root, the R packages joined by ':'.
set -euo pipefail
aars=$1 root=$2 packages=$3
res=()
for d in "$aars"/*; do
  [ "${d##*/}" = support-compat ] && continue  # its classes only (ARouter calls them), not its res
  [ -d "$d/res" ] && res+=(-S "$d/res")
  packages="$packages:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done
mkdir -p target/generated-sources/r
aapt package -f -m -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$packages"
