#!/bin/bash
# Build step for the Android parts that Maven can't do: puts the classes of every
# AAR on the class path (target/classes), runs aapt to make R and the resource
# package, and tells Robolectric where they are.
set -e
BASE="$1"; T="$BASE/target"
mkdir -p "$T/classes" "$T/aar" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES=(); PKGS=()
for f in "$T"/aar-files/*.aar; do
  n=$(basename "$f" .aar); d="$T/aar/$n"
  if [ ! -d "$d" ]; then mkdir -p "$d"; unzip -qo "$f" -d "$d"; fi
  # the library's ClassUtils reads dex files; stubs/ has one for the JVM host
  [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' 'com/alibaba/android/arouter/utils/ClassUtils.class' >/dev/null 2>&1 || [ $? -eq 11 ]
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d "$T/classes" -x 'META-INF/*' >/dev/null 2>&1 || true; done
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# module R packages that the code imports
PKGS+=(calranex.baidu.commentbusiness calranex.business.album calranex.business.developmodel
  calranex.business.discovery calranex.business.download calranex.business.mediaplay
  calranex.business.payment calranex.business.search calranex.business.update
  calranex.business.usercenter service.download service.paywizard service.web uniform.custom)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$EXTRA" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
P
