#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project directory, with the build
# folder as its argument, after maven-dependency-plugin has copied every AAR to target/aars/. It
# 1. unpacks each AAR and puts its classes.jar (and libs/*.jar) into target/classes,
#    which is on every compile and test class path;
# 2. compiles app + AAR resources with aapt into target/resources.ap_ (read by Robolectric)
#    and writes R.java for the app, every AAR's package and the extra packages.
set -eu
APP_PKG=com.syrirel.gz.hhg
EXTRA=cn.welnevan.hussars:cn.welnevan.map.amap   # more packages that need the app's R, ':'-separated
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
T=${1:-$(pwd)/target}
rm -rf "$T/main-src" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/generated-sources/r"
res="-S src/main/res"
pkgs=$EXTRA
for aar in "$T"/aars/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$T/classes" && jar xf "$j"); fi
  done
  if [ -d "$d/res" ]; then
    # aapt (v1) does not know aapt2's <id name="x"/> form
    find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
    res="$res -S $d/res"
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -n "$p" ] && [ "$p" != "$APP_PKG" ]; then pkgs="$pkgs:$p"; fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml $res -A src/main/assets \
  -I "$FRAMEWORK" --extra-packages "$pkgs" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
