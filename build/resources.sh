#!/usr/bin/env bash
# Run by `mvn` in generate-sources, after the AARs are copied to target/aars and target/test-aars.
# Puts the AARs' classes on the class paths (main ones into target/classes, test ones into
# target/test-classes), makes R for the app and every library package with Debian's aapt2, and
# writes the resource package and the config that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
main=src/main
framework=/usr/share/android-framework-res/framework-res.apk
if [ -f $t/resources.ap_ ] && [ -z "$(find pom.xml build $main/AndroidManifest.xml $main/res $main/assets -newer $t/resources.ap_ | head -n 1)" ]; then
    exit 0
fi
rm -rf $t/aar $t/aapt $t/generated-sources/r
mkdir -p $t/aar $t/aapt $t/classes $t/test-classes/com/android/tools $t/generated-sources/r

# The support library first, so that androidx wins the classes that both ship.
explode() { # $1 = folder of AARs, $2 = where their classes go
    local aar d j
    for aar in $(ls "$1"/com.android.support.*.aar 2>/dev/null) $(ls "$1"/*.aar | grep -v '/com\.android\.support\.'); do
        d=$t/aar/$(basename "$aar" .aar)
        unzip -q -o "$aar" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -q -o "$j" -d "$2"
        done
        rm -rf "$2/META-INF"
        echo "$d" >> $t/aar/$(basename "$1").list
    done
}
explode $t/aars $t/classes
[ -d $t/test-aars ] && ls $t/test-aars/*.aar >/dev/null 2>&1 && explode $t/test-aars $t/test-classes

links=() packages=()
while read -r d; do
    if [ -d "$d/res" ]; then
        aapt2 compile --dir "$d/res" -o "$t/aapt/$(basename "$d").zip"
        links+=(-R "$t/aapt/$(basename "$d").zip")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done < $t/aar/aars.list
aapt2 compile --dir $main/res -o $t/aapt/app.zip
aapt2 link -o $t/resources.ap_ -I $framework --manifest $main/AndroidManifest.xml -A $main/assets \
    --auto-add-overlay "${links[@]}" -R $t/aapt/app.zip --java $t/generated-sources/r \
    --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)"

package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $main/AndroidManifest.xml | head -n 1)
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=$package
PROPS
