#!/usr/bin/env bash
# Run by Maven before compiling: puts each AAR's classes in target/classes, then builds the
# resources apk that Robolectric loads and compiles the R classes that aapt writes.
set -e
cd target
res=()
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -q "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d classes
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
rm -rf r && mkdir r
aapt package -f -m -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" --auto-add-overlay \
    --extra-packages androidx.recyclerview:androidx.core -I /usr/share/android-framework-res/framework-res.apk \
    -F resources.ap_ -J r
javac -nowarn -d classes $(find r -name R.java)
