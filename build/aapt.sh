#!/usr/bin/env bash
# Unpacks the library AARs that Maven copied to target/aars, puts their classes on the class
# paths, and runs Debian's aapt: R for the app and each library, and the resource package that
# Robolectric reads (found through com/android/tools/test_config.properties).
set -euo pipefail
top=$(pwd)
out=$top/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

res=(-S "$top/src/main/res")
pkgs=()
order() {  # dependents first, so their resources win; support-compat last
  ls "$out"/aars/*.aar | sort | awk '/design-/{print 1, $0; next} /appcompat-v7/{print 2, $0; next}
    /support-compat/{print 9, $0; next} {print 5, $0}' | sort -k1,1n -s | cut -d' ' -f2
}
for aar in $(order); do
  dir=${aar%.aar}
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  case "${aar##*/}" in androidx.test.*) dest=$out/test-classes;; *) dest=$out/classes;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$top/src/main/AndroidManifest.xml" "${res[@]}" -A "$top/src/main/assets" \
  -I "$fw" -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_custom_package=com.solratro
PROPS
