#!/usr/bin/env bash
# Runs at Maven's initialize phase: Maven cannot unpack the AAR and apklib libraries, so this
# unzips them (classes into target/classes, the apklib's sources for build-helper), makes R.java
# for the app and every library package with Debian's aapt, and points Robolectric at the
# resource package that aapt writes.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/android-unpacked $T/generated-sources/r $T/apklib-src
mkdir -p $T/android-unpacked $T/classes $T/generated-sources/r $T/apklib-src $T/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for f in $T/android-libs/*; do
    n=$(basename "$f")
    d=$T/android-unpacked/${n%.*}
    unzip -qo "$f" -d "$d"
    case "$n" in
        *.aar)
            for j in "$d"/classes.jar "$d"/libs/*.jar; do
                if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
            done ;;
        *.apklib)
            cp -r "$d"/src/. $T/apklib-src/
            # The WebView classes use FloatMath, which the Android API no longer has; nothing uses them.
            find $T/apklib-src -name '*WebView*.java' -delete ;;
    esac
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
rm -rf $T/classes/META-INF
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_custom_package=com.bridavex.app\n' "$PWD/$T/resources.ap_" \
    > $T/test-classes/com/android/tools/test_config.properties
