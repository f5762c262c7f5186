#!/bin/bash
# Build step (run by Maven): unpacks the AARs that Maven copied to target/aar into target/classes,
# makes R for the app and each library with Debian's aapt, and the resources.ap_ and
# test_config.properties that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p $T/classes/com/android/tools $T/r $T/ids/values
res=(-S src/main/res)
packages=ir.mahdi.mzip
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  rm -rf $d && unzip -qo $aar -d $d
  for jar in $d/classes.jar $d/libs/*.jar; do
    [ -f $jar ] && unzip -qo $jar -d $T/classes
  done
  if [ -d $d/res ]; then
    # aapt v1 takes neither <id name=".."/> in values nor a format on android: attrs.
    find $d/res -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]+" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    res+=(-S $d/res)
  fi
  [ -s $d/R.txt ] && packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
# Library layouts use @id/x before its @+id/x: declare every id once.
{ echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_]+' $T/aar/*/res/layout* | sed 's#.*/##' | sort -u | sed 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'; } > $T/ids/values/ids.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -S $T/ids \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $packages -J $T/r -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.magicallyvideomaker.mvmaster\n' \
  $PWD/src/main/AndroidManifest.xml $T/resources.ap_ > $T/classes/com/android/tools/test_config.properties
