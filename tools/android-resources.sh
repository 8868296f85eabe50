#!/usr/bin/env bash
# Build step (generate-sources): unpacks the aars that Maven copied to target/aar (their classes into
# target/classes, the test-only ones into target/test-classes), then runs Debian's aapt over the app's res,
# the stand-ins' res and each aar's res: R for com.md.study and for every library package with res, and
# the resources apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/aar-x $t/generated-sources/r
res=(-S src/main/res -S stubs/android/res)
pkgs=com.androidbigguy.easyandroid:com.dueeeke.videocontroller
for aar in $t/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-x/$name
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  case $name in androidx.test*|androidx.tracing*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  -F $t/resources.ap_ --extra-packages "$pkgs"
