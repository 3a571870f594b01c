#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the AARs' classes on the class path, links the sources that are in the
# build into target/src-main, and links the resources with aapt, which writes R for the app and each library.
set -euo pipefail
cd "$(dirname "$0")/.."
T="${1:-target}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. AARs (copied to target/aar by maven-dependency-plugin): unpack each, and its jars into target/classes.
mkdir -p "$T/classes"
for aar in "$T"/aar/*.aar; do
    dir="${aar%.aar}"
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
        done
    fi
done

# 2. Sources: everything under src/main/java and stubs/.
rm -rf "$T/src-main"
mkdir -p "$T/src-main"
for root in src/main/java stubs; do
    [ -d "$root" ] || continue
    while IFS= read -r file; do
        dest="$T/src-main/${file#$root/}"
        mkdir -p "$(dirname "$dest")"
        ln -s "$PWD/$file" "$dest"
    done < <(find "$root" -type f \( -name '*.java' -o -name '*.kt' \))
done

# 3. Resources: the app's and every AAR's, linked against the platform; R for the app and every library package.
res_args=(-S src/main/res)
packages=(tiny.lib.views tiny.lib.ads.providers.admob tiny.lib.ads.providers.airpush)
for dir in "$T"/aar/*/; do
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$T/gen" && mkdir -p "$T/gen"
aapt package -f -m --auto-add-overlay -J "$T/gen" -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -I "$FRAMEWORK" -F "$T/resources.ap_"
# The generated R classes take the place of any source file of the same name (never written through a link).
(cd "$T/gen" && find . -name R.java) | while IFS= read -r r; do
    rm -f "$T/src-main/$r"; mkdir -p "$(dirname "$T/src-main/$r")"; cp "$T/gen/$r" "$T/src-main/$r"
done

# 4. Robolectric finds the linked resources through this file on the class path.
mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=fennevio.apps.undelete
PROPS
