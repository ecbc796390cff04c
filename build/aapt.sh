#!/usr/bin/env bash
# Unpacks the AAR dependencies' classes onto the class path and links the app's resources with
# Debian's aapt into R.java and a resource apk that Robolectric loads.
set -euo pipefail
framework="$1"
target=target
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/aar-x"
overlays=()
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar-x/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    fi
done
for lib in constraintlayout glide; do
    overlays+=(-S "$target/aar-x/$lib/res")
done
aapt package -f -m --auto-add-overlay \
    --extra-packages androidx.constraintlayout.widget:com.bumptech.glide \
    -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
    -S src/main/res "${overlays[@]}" -A src/main/assets \
    -I "$framework" -F "$target/app.apk"
