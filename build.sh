#!/bin/bash
# Run by Maven before compiling: puts each AAR's classes on the class path (test AARs on the test
# class path), then lets aapt make R (for the app and every library package) and the resource apk
# from the app's res and the AARs' res, and tells Robolectric where they are.
set -e
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f $fw ] ||
  { apt-get update && apt-get install -y aapt android-framework-res unzip; }
t=target
mkdir -p $t/aar-x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(-S src/main/res)
packages=()
for aar in $t/aar/*.aar; do
  name=$(basename $aar .aar)
  dir=$t/aar-x/$name
  unzip -qo $aar -d $dir
  classes=$t/classes
  [[ $name == androidx.test* ]] && classes=$t/test-classes
  unzip -qo $dir/classes.jar -d $classes -x 'META-INF/*'
  [ -d $dir/res ] && res+=(-S $dir/res)
  [ -s $dir/R.txt ] && packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I $fw \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages $(IFS=:; echo "${packages[*]}")
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=in.fenritia.fenritia\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
