#!/usr/bin/env bash
# Build step run by Maven in generate-sources: gathers the sources that are in the build, unpacks the
# AARs' classes next to the app's and makes R with Debian's aapt from the app's and the AARs' resources.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target

rm -rf "$t/main-src" && mkdir -p "$t/main-src" && cp -r "$base/src/main/java/." "$t/main-src/"
grep -v '^\s*#' "$base/build/excluded.txt" | while read -r f; do
  [ -n "$f" ] && rm -f "$t/main-src/$f"
done

mkdir -p "$t/classes" "$t/test-classes" "$t/android" "$t/generated-sources/aapt"
res_args=() packages=()
for kind in main test; do
  dest=$t/classes; [ "$kind" = test ] && dest=$t/test-classes
  for aar in "$t/aars/$kind"/*.aar; do
    name=$(basename "$aar" .aar)
    [ "$kind" = test ] && [ -f "$t/aars/main/$name.aar" ] && continue
    x=$t/aar-x/$name
    rm -rf "$x" && mkdir -p "$x" && unzip -q -o "$aar" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    if [ "$kind" = main ] && [ -d "$x/res" ]; then
      find "$x/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
      res_args+=(-S "$x/res")
    fi
    if [ "$kind" = main ] && [ -s "$x/R.txt" ]; then
      packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    fi
  done
done

# the replacements in stubs/ bring their own resources, with the packages that get an R class of their own
if [ -d "$base/stubs/res" ]; then
  res_args=(-S "$base/stubs/res" "${res_args[@]}")
  [ -f "$base/stubs/res-packages.txt" ] && packages+=($(grep -v '^\s*#' "$base/stubs/res-packages.txt"))
fi
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
  -J "$t/generated-sources/aapt" --extra-packages "$extra" -F "$t/android/resources.ap_"
