#!/usr/bin/env bash
# Build steps that Maven runs before the tests (exec-maven-plugin, process-test-resources):
#  1. links src/main/res with Debian's aapt2 into the resources apk that Robolectric reads, keeping
#     every id of the committed R.java (aapt2's own R.java is not made);
#  2. builds the libicamera stand-in (stubs/icamera/icamera.c) and links Debian's OpenAL beside it,
#     in the folder that java.library.path names;
#  3. writes Robolectric's com/android/tools/test_config.properties;
#  4. copies the test frames into the folder that ICAMERA_FRAMES names.
# Usage: bash build.sh TARGET_DIR
set -euo pipefail
cd "$(dirname "$0")"
out=$(realpath -m "${1:-target}")
mkdir -p "$out/native" "$out/test-classes/com/android/tools" "$out/frames"

# 1. resources, with the ids of R.java (styleable entries and android's 0x0101 id left out)
awk '/static final class/ { type = $5; next }
     /static final int [A-Za-z0-9_]+=0x7f/ {
       sub(/;.*/, ""); split($5, a, "=");
       print "com.calvavik.wifihezi:" type "/" a[1] " = " a[2] }' \
  src/main/java/com/calvavik/wifihezi/R.java > "$out/stable-ids.txt"
aapt2 compile --dir src/main/res -o "$out/res-compiled.zip"
aapt2 link -o "$out/resources.apk" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml \
  --stable-ids "$out/stable-ids.txt" \
  "$out/res-compiled.zip"

# 2. native libraries
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" \
  stubs/icamera/icamera.c -o "$out/native/libicamera.so"
ln -sf "$(readlink -f "$(gcc -print-file-name=libopenal.so)")" "$out/native/libopenal.so"

# 3. where Robolectric finds the resources and the manifest
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.apk
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=com.calvavik.wifihezi
PROPS

# 4. the stand-in camera's frames
cp stubs/icamera/frames/*.jpg "$out/frames/"
