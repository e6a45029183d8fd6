#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml). It needs the AARs that the dependency plugin copied
# to target/aars, unzip, and Debian's aapt with android-framework-res (.ci/run installs them).
#  1. copies src/main/java into target/src-main, less the files that build/excluded-sources.txt
#     names (glob patterns, last match wins, "!" takes a file back in);
#  2. unpacks each AAR's classes into target/classes, keeping every library's .kotlin_module;
#  3. links src/main/res with the AARs' resources: ids pinned to R.java's numbers, R classes for
#     every library package, and target/resources.ap_ for Robolectric (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. Sources
patterns=()
while IFS= read -r line; do
  line="${line%%#*}"; line="${line%"${line##*[![:space:]]}"}"
  [ -n "$line" ] && patterns+=("$line")
done < build/excluded-sources.txt
rm -rf "$T/src-main"
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||') | while IFS= read -r f; do
  keep=1
  for p in "${patterns[@]}"; do
    if [[ "$p" == !* ]]; then [[ "$f" == ${p:1} ]] && keep=1
    else [[ "$f" == $p ]] && keep=0
    fi
  done
  if [ "$keep" = 1 ]; then
    mkdir -p "$T/src-main/$(dirname "$f")"
    cp "src/main/java/$f" "$T/src-main/$f"
  fi
done

# 2. AAR classes
mkdir -p "$T/classes/META-INF/services" "$T/aar"
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  stamp="$T/classes/META-INF/$name.unpacked"
  [ -f "$stamp" ] && continue
  rm -rf "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*' || [ $? = 11 ] # 11: only META-INF inside
    for entry in $(unzip -Z1 "$jar" 'META-INF/*' 2>/dev/null || true); do
      case "$entry" in
        */) ;;
        *.kotlin_module) unzip -p "$jar" "$entry" > "$T/classes/META-INF/$name-$(basename "$entry")" ;;
        META-INF/services/*) unzip -p "$jar" "$entry" >> "$T/classes/$entry"; echo >> "$T/classes/$entry" ;;
      esac
    done
  done
  touch "$stamp"
done

# 3. Resources
gen="$T/generated-sources/r"
pub="$T/res-public/values"
rm -rf "$gen" "$T/res-public"
mkdir -p "$gen" "$pub"
# R.java spells a dotted resource name (a style, Crashlytics' mapping_file_id) with "_".
grep -rhoE 'name="[A-Za-z0-9_]+(\.[A-Za-z0-9_]+)+"' src/main/res/values*/ | sed 's/^name="//; s/"$//' |
  awk '{ dotted = $0; gsub(/\./, "_"); print $0, dotted }' > "$T/dotted-names.txt"
awk '
  NR == FNR { dotted[$1] = $2; next }
  /static final class/ { type = $5 }
  /public static int/ {
    sub(/;/, "", $6); name = ($4 in dotted) ? dotted[$4] : $4
    printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, $6
    if (type == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", name
  }
' "$T/dotted-names.txt" src/main/java/com/telmerel/android/R.java | { echo '<resources>'; cat; echo '</resources>'; } > "$pub/public.xml"
# aapt 1 reads no <id name=".."/> (aapt 2's form) and knows no android:lStar (API 31): the
# libraries' resources are copied with the first rewritten and the second left out of its
# styleable, whose R field then points at the app-namespace lStar.
rm -rf "$T/res-libs"
res_args=(-S src/main/res -S "$T/res-public")
packages=()
for dir in "$T"/aar/*/; do
  name=$(basename "$dir")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ -s "$dir/R.txt" ] && packages+=("$pkg")
  if [ -d "$dir/res" ]; then
    mkdir -p "$T/res-libs"
    cp -r "$dir/res" "$T/res-libs/$name"
    find "$T/res-libs/$name" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"\/>/d' {} +
    res_args+=(-S "$T/res-libs/$name")
  fi
done
aapt package -f --auto-add-overlay --no-version-vectors -m \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -I "$FRAMEWORK" \
  --custom-package com.telmerel.android --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$gen" -F "$T/resources.ap_"
rm "$gen/com/telmerel/android/R.java"
find "$gen" -name R.java -exec sed -i -E \
  's/^( *public static final int ColorStateListItem_)lStar( = [0-9]+;)/&\n\1android_lStar\2/' {} +
mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.telmerel.android
EOF
