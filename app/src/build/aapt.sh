#!/usr/bin/env bash
# Links the app's res/ together with the res/ of every AAR on the runtime class path, using Debian's
# aapt (v1, package "aapt") against Debian's framework-res.apk (API 29, package "android-framework-res").
# Produces: target/resources.ap_ (binary resources + manifest + src/main/assets, read by Robolectric),
#           target/generated-sources/r/<pkg>/R.java for the app package and every library package,
#           target/R.txt (all symbols).
# Usage: aapt.sh <project.basedir> <project.build.directory>
# Input: <build>/aar-classpath.txt, written by dependency:build-classpath (AAR paths in Maven's
#        resolution order: dependents before their dependencies, so earlier -S wins on duplicates).
set -euo pipefail
BASE=$1
OUT=$2
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
AAR_RES=$OUT/aar-res
GEN=$OUT/generated-sources/r
rm -rf "$AAR_RES" "$GEN"
mkdir -p "$AAR_RES" "$GEN"

res_args=(-S "$BASE/src/main/res")
declare -A lib_rtxt   # library package -> its R.txt file(s)
i=0
IFS=: read -r -a aars < "$OUT/aar-classpath.txt" || true   # no trailing newline -> rc 1
for aar in "${aars[@]}"; do
  case $aar in *.aar) ;; *) continue ;; esac
  i=$((i + 1))
  d=$AAR_RES/$(printf %03d "$i")-$(basename "$aar" .aar)
  mkdir -p "$d"
  # rc 11 = "no match" (AAR without res/ or R.txt): fine
  unzip -qo "$aar" 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || [ $? -eq 11 ]
  if [ -d "$d/res" ]; then
    # aapt2-isms that aapt v1 rejects, rewritten in the copies (never in ~/.m2):
    #  <id name="x"/>                                -> <item type="id" name="x"/>   (lifecycle, savedstate >= 2.3/1.1)
    #  <attr format="dimension" name="android:foo"/> -> <attr name="android:foo"/>   (constraintlayout 2.1: "already been defined")
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr[[:space:]]+name="(android:[^"]+)"[[:space:]]+format="[^"]*"#<attr name="\1"#g' {} +
    #  "@id/x" forward references in layouts (material 1.4 time picker) -> "@+id/x"
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$d/res")
  fi
  # a library needs its own R class only if it declares symbols (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    lib_rtxt[$p]="${lib_rtxt[$p]:-} $d/R.txt"
  fi
done
echo "aapt: $i AARs, $(( ${#res_args[@]} / 2 )) res dirs, ${#lib_rtxt[@]} library R packages"

"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FW" \
  "${res_args[@]}" \
  -A "$BASE/src/main/assets" \
  -J "$GEN" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"

# Library R classes (androidx.appcompat.R, androidx.core.R, com.google.android.material.R, ...):
# same ids as the app's R, but only each library's own symbols (aapt's --extra-packages would write
# the full 2.4 MB R.java once per package: ~70 MB of Java for 29 packages).
for p in "${!lib_rtxt[@]}"; do
  dir=$GEN/${p//.//}
  mkdir -p "$dir"
  # shellcheck disable=SC2086
  awk -v pkg="$p" -f "$BASE/src/build/lib-r.awk" "$OUT/R.txt" ${lib_rtxt[$p]} > "$dir/R.java"
done

# com.dorvetor.tybase.R (the tybase module's R): its own symbols, listed in src/main/tybase-R.txt, with the app's ids
mkdir -p "$GEN/com/dorvetor/tybase"
awk -v pkg=com.dorvetor.tybase -f "$BASE/src/build/lib-r.awk" "$OUT/R.txt" "$BASE/src/main/tybase-R.txt" > "$GEN/com/dorvetor/tybase/R.java"
