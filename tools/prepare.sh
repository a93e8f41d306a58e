#!/usr/bin/env bash
# Runs before compiling (Maven's generate-sources): fetches and unpacks the AARs of tools/aars.txt,
# merges their classes.jar into target/aar-classes.jar, links src/main/java less tools/excluded.txt
# into target/src, and has Debian's aapt make the R classes and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
M2=${M2_REPO:-$HOME/.m2/repository}
mkdir -p $T/aar

aars=$(grep -v '^#' tools/aars.txt | grep .)
for a in $aars; do
  IFS=: read -r g n v <<<"$a"
  f=$M2/${g//.//}/$n/$v/$n-$v.aar
  [ -f "$f" ] || echo "$a"
done | xargs -r -P 6 -I{} mvn -q dependency:get -Dartifact={}:aar -Dtransitive=false

stamp=$T/aar/.list
if ! cat tools/aars.txt tools/prepare.sh | cmp -s - $stamp; then
  rm -rf $T/aar $T/aar-classes && mkdir -p $T/aar $T/aar-classes
  for a in $aars; do
    IFS=: read -r g n v <<<"$a"
    d=$T/aar/${g}_$n && mkdir -p $d
    unzip -q -o "$M2/${g//.//}/$n/$v/$n-$v.aar" -d $d
    [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/aar-classes
    # Debian's aapt knows <item type="id">, not the <id> tag of newer libraries
    [ -d $d/res/values ] && sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' $d/res/values/*.xml
    # nor android:lStar (API 31), which core 1.8.0 declares
    [ -d $d/res/values ] && sed -i '/<attr name="android:lStar"\s*\/>/d' $d/res/values/*.xml
  done
  # keep META-INF/*.kotlin_module: Kotlin finds top-level functions of a library through it
  find $T/aar-classes/META-INF -type f ! -name "*.kotlin_module" -delete; rm -f $T/aar-classes.jar && (cd $T/aar-classes && jar cf ../aar-classes.jar .)
  cat tools/aars.txt tools/prepare.sh > $stamp
fi

# sources in the build: all of src/main/java but the excluded files
rm -rf $T/src && mkdir -p $T/src
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) \
  | { grep -vxFf <(grep -v "^#" tools/excluded.txt | grep .) || true; } \
  | while read -r f; do mkdir -p "$T/src/$(dirname "$f")"; ln -s "$PWD/src/main/java/$f" "$T/src/$f"; done

# resources: the app's, overlaid on the libraries'
res=() pkgs=()
for d in $T/aar/*/; do
  [ -d $d/res ] && [ -n "$(ls -A $d/res)" ] && res+=(-S $d/res)
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" $(grep -v '^#' tools/r-packages.txt) | grep . | sort -u | paste -sd:)
mkdir -p src/main/assets
# Debian's aapt (Android 10) knows no foregroundServiceType of API 34 (specialUse): it reads the manifest without it
mkdir -p $T/aapt && sed 's/ android:foregroundServiceType="specialUse"//' src/main/AndroidManifest.xml > $T/aapt/AndroidManifest.xml
aapt package -f -m --auto-add-overlay --no-version-vectors -J $T/src -M $T/aapt/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets -I $FW --extra-packages "$extra" -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.dalvavio.smsec
P
