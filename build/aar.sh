#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test}: their classes go
# to target/classes (test-only ones to target/test-classes), their res/ folders to aapt, which
# compiles them with the app's resources into target/resources.ap_ and writes R into
# target/generated-sources/r. Last, it tells Robolectric where the app's resources are.
set -e
T="${1:-$PWD/target}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=com.training.memory.brain.logic.games
EXTRA_PACKAGES=$APP_PACKAGE.base:$APP_PACKAGE.memory:com.rendanix.visualizelib:com.rendanix.judgmentlib

unpack() { # $1 = folder of AARs, $2 = class output folder
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir="$T/aar/unpacked/$name"
        if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
            rm -rf "$dir"; mkdir -p "$dir"
            (cd "$dir" && unzip -q -o "$aar")
        fi
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -e "$jar" ] && (cd "$2" && unzip -q -o "$jar" -x 'META-INF/*')
        done
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            RES="$RES -S $dir/res"
            package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
            EXTRA_PACKAGES="$EXTRA_PACKAGES:$package"
        fi
    done
}

RES=""
unpack "$T/aar/main" "$T/classes"
MAIN_RES="$RES"
unpack "$T/aar/test" "$T/test-classes"
RES="$MAIN_RES"

mkdir -p "$T/generated-sources/r" src/main/assets
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res $RES --auto-add-overlay \
    --extra-packages "$EXTRA_PACKAGES" -A src/main/assets -I "$FRAMEWORK" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=$APP_PACKAGE
PROPS
