#!/bin/bash
# Puts the classes of each unpacked AAR on the class path and links the app's and the AARs' resources with aapt.
set -e
T=target
mkdir -p $T/aar $T/classes
for f in $T/aars/*.aar; do d=$T/aar/$(basename $f .aar); [ -d $d ] || unzip -qo $f -d $d; done
for d in $T/aar/*/; do
  [ -f $d/classes.jar ] && { unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*' 2>/dev/null || true; }
  for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x "META-INF/*" 2>/dev/null || true; done
done
RES=""; PKGS="com.prirotia.module_lib:com.prirotia.player:com.renrafen.selector:com.prirotia.magicindicator"
for d in $T/aar/*/; do
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then RES="$RES -S $d/res"; PKGS="$PKGS:$(grep -oE 'package="[^"]+"' $d/AndroidManifest.xml | cut -d'"' -f2)"; fi
done
# Debian's aapt (v1) refuses asset names that are not ASCII: it skips the emoticon pictures, which are zipped in below
A=""; [ -d src/main/assets ] && A="-A src/main/assets --ignore-assets !.svn:!.git:!.ds_store:!*.scc:.*:<dir>_*:!CVS:!thumbs.db:!picasa.ini:!*~:<dir>bk_face_xiaojiu"
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $RES $A --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ --extra-packages $PKGS
python3 -c 'import sys, zipfile, glob; z = zipfile.ZipFile(sys.argv[1], "a")
for f in sorted(glob.glob("src/main/assets/bk_face_xiaojiu/*")): z.write(f, f[len("src/main/"):])' $T/resources.ap_
# the app keeps its own Manifest class with the same permission names
rm -f $T/generated-sources/r/com/prirotia/breakpattern/Manifest.java
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.prirotia.breakpattern
P
