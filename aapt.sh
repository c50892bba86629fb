#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar, puts their classes into target/classes, and
# links the app's resources with theirs through Debian's aapt: target/resources.ap_ and the R
# classes of the app and of each library.
set -e
cd target
res= packages=
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes
    [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] || continue
    # Debian's aapt reads <id name="x"/> only as <item type="id" name="x"/>.
    find "$dir/res" -name values.xml -exec sed -i 's/<id name=/<item type="id" name=/' {} +
    res="$res -S $dir/res"
    packages="$packages${packages:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
    --extra-packages "$packages"
