#!/bin/sh
# Unzips the AARs that Maven copied and makes R and resources.ap_ with aapt.
set -e
cd target
res= pkgs=
for aar in aar/*.aar; do
  d=${aar%.aar}
  unzip -qo "$aar" -d "$d"
  case $aar in *androidx.test*) out=test-classes ;; *) out=classes ;; esac
  unzip -qo "$d/classes.jar" -d $out -x 'META-INF/*'
  if [ $out = classes ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
  -S ../src/main/res $res --extra-packages "${pkgs#:}"
