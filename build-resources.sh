#!/usr/bin/env bash
# Maven's generate-sources step: unpacks the support AARs that Maven copied to target/aars,
# links the app's resources with aapt into target/resources.ap_ (which Robolectric loads) and
# writes the R classes that the libraries read. The app keeps its own src/main/java/com/mibemex/R.java,
# whose ids res/values/public.xml pins.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/test-classes"

unpack() { # unzip that tolerates patterns that match nothing (exit 11)
    unzip -qo "$@" || [ $? = 11 ]
}

res=() pkgs=()
for scope in main test; do
    for aar in "$t/aars/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        d="$t/aar/$(basename "$aar" .aar)"
        unpack "$aar" classes.jar 'res/*' AndroidManifest.xml -d "$d"
        classes="$t/classes"; [ "$scope" = test ] && classes="$t/test-classes"
        [ -f "$d/classes.jar" ] && unpack "$d/classes.jar" -x 'META-INF/*' -d "$classes"
        [ "$scope" = main ] || continue
        [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    done
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$t/resources.ap_" -J "$t/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

# The app's R.java is kept in the sources with the same ids.
rm -f "$t/generated-sources/r/com/mibemex/R.java"
