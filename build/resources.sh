#!/usr/bin/env bash
# Compiles the app's resources with Debian's aapt2 (package aapt), puts the AARs' classes on the
# class path and writes the Robolectric test config. Run by Maven in generate-sources (see pom.xml).
# aapt 1 insists that attr be the first type (0x01), while R.java puts anim there; aapt2 keeps
# every number R.java names through --stable-ids, written from R.java by gen_ids.py.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/flat"

# Each AAR: unpacked once; its classes onto the class path, its res compiled for aapt2.
libflat=() ; pkgs=()
for f in "$T"/aar-files/*.aar; do
  name=$(basename "$f" .aar); d="$T/aar/$name"
  if [ ! -d "$d" ]; then
    unzip -qo "$f" -d "$d"
    # appcompat-v7 repeats androidx appcompat's attrs, some with other formats (aapt2 rejects
    # attr/buttonGravity): its copies become plain references to androidx's definitions.
    if [[ "$name" == com.android.support.appcompat-v7-* ]]; then
      python3 - "$d/res/values/values.xml" "$T"/aar/androidx.appcompat.appcompat-*/res/values/values.xml <<'PY'
import sys, xml.etree.ElementTree as ET
ours = ET.parse(sys.argv[1]); theirs = ET.parse(sys.argv[2]).getroot()
defined = {a.get('name') for a in theirs.iter('attr') if a.get('format') or len(a)}
root = ours.getroot()
for parent in list(root.iter()):
    for a in list(parent):
        if a.tag == 'attr' and a.get('name') in defined:
            if parent is root:
                parent.remove(a)
            else:
                for k in [k for k in a.attrib if k != 'name']: del a.attrib[k]
                for c in list(a): a.remove(c)
ours.write(sys.argv[1], encoding='utf-8', xml_declaration=True)
PY
    fi
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
    for jar in "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"; done
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && aapt2 compile --dir "$d/res" -o "$T/flat/$name.zip"
  fi
  # appcompat-v7 goes first, so that androidx's copies of the resources both have win.
  if [ -f "$T/flat/$name.zip" ]; then
    if [[ "$name" == com.android.support.appcompat-v7-* ]]; then libflat=(-R "$T/flat/$name.zip" "${libflat[@]}")
    else libflat+=(-R "$T/flat/$name.zip"); fi
    pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

# The app's res, with every id R.java names declared, linked with R.java's numbers.
rm -rf "$T/res" && mkdir -p "$T/res/values" && cp -r src/main/res/. "$T/res/"
python3 build/gen_ids.py src/main/java/com/galnovo/tygsmart/R.java "$T/res/values/ids_pinned.xml" "$T/stable-ids.txt"
rm -f "$T/flat/app.zip" && aapt2 compile --dir "$T/res" -o "$T/flat/app.zip"

extra=$(printf '%s\n' com.galnovo.vdoor com.galnovo.permissionsettinglibrary "${pkgs[@]}" | grep -v '^androidx.appcompat$' | sort -u | paste -sd: -)
rm -rf "$T/gen" && mkdir -p "$T/gen"
aapt2 link -o "$T/resources.ap_" -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay "${libflat[@]}" "$T/flat/app.zip" --stable-ids "$T/stable-ids.txt" \
  --java "$T/gen" --custom-package androidx.appcompat --extra-packages "$extra" --no-version-vectors -A src/main/assets
# com.galnovo.tygsmart.R stays the checked-in source of ids; every other R class is generated.
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
(cd "$T/gen" && find . -name R.java ! -path './com/galnovo/tygsmart/*' -exec cp --parents {} ../generated-sources/r/ \;)

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.galnovo.tygsmart
PROPS
