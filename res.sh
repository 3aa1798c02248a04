#!/usr/bin/env bash
# Resource step of the build (pom.xml, phase generate-sources): unpacks each AAR that the
# dependency plugin copied to target/aar, puts its classes into target/classes, and runs aapt over
# the app's and the AARs' resources to make R and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-x
res=()
pkgs=(com.dortefen.wyxlib.libcommon com.dortefen.wyxlib.libwebcontainer com.dortefen.wyxlib.libvmedia)
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d $T/classes; rm -rf $T/classes/META-INF; fi
  fi
  # androidx core only lends Fresco its classes; its res repeats support-compat's attrs
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [[ $d != */androidx.core.core-* ]]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F $T/resources.ap_
# the first commit holds com.dortefen.weiyingxiao.R$dimen itself
python3 - $T/generated-sources/r/com/dortefen/weiyingxiao/R.java <<'PY'
import re, sys
p = sys.argv[1]; s = open(p).read()
open(p, "w").write(re.sub(r"\n    public static final class dimen \{.*?\n    \}\n", "\n", s, flags=re.S))
PY
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.dortefen.weiyingxiao
EOF
