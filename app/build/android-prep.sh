#!/bin/bash
# Android build step for Maven (no Gradle, no Android SDK). Run by exec-maven-plugin, cwd = module basedir.
#   android-prep.sh            both steps below, in one module (AARs listed in target/aars.txt)
#   android-prep.sh unpack     step 1 only
#   android-prep.sh resources [AARS_DIR]   step 2 only, AARs already unpacked in AARS_DIR
#   android-prep.sh sources PATH...   src/main/java -> target/java-src, less each PATH (files not built yet)
# Step 1 (unpack): every AAR named in target/aars.txt (maven-dependency-plugin build-classpath,
#   includeTypes=aar) -> target/aars/<name>/ ; its classes.jar and libs/*.jar -> target/classes ;
#   its res/ patched so that Debian's aapt (v1) accepts it.
# Step 2 (resources): aapt2 -> R.java for the app package (target/generated-sources/aapt) and for every
#   AAR package that has resources (target/generated-sources/aapt-libs); target/resources.ap_ (binary
#   manifest + resources.arsc + compiled res), and the Robolectric pointer
#   target/test-classes/com/android/tools/test_config.properties.
# Needs Debian packages: aapt android-framework-res unzip fonts-dejavu-core (and perl, bash).
set -euo pipefail
MODE=${1:-all}
T=target
AARS=${2:-$T/aars}
[ "$MODE" = sources ] && AARS=$T/aars
MANIFEST=src/main/AndroidManifest.xml
FW=/usr/share/android-framework-res/framework-res.apk
for t in aapt2 unzip perl; do command -v $t >/dev/null || { echo "android-prep: missing $t (apt-get install -y aapt android-framework-res unzip)" >&2; exit 1; }; done

unpack() {
  mkdir -p "$AARS" $T/classes
  { tr ':' '\n' < $T/aars.txt; echo; } | while read -r f; do
    [ -n "$f" ] || continue
    d=$AARS/$(basename "$f" .aar)
    [ -f "$d/.done" ] && continue
    rm -rf "$d"; unzip -qo "$f" -d "$d"
    # keep META-INF/*.kotlin_module: kotlinc needs them to see top-level functions (core-ktx etc.)
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
    done
    if [ -d "$d/res" ]; then
      # framework-res.apk is API 29: folders for API 30+ name attrs/colors it lacks -> removed
      find "$d/res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
      # values: <id name=".."/> -> <item type="id" ../>; <dimen>30%</dimen> -> <item type="dimen">30%</item>;
      # inside <declare-styleable>: an android: attr re-declared with a format -> plain reference,
      # and an <attr> listed twice (constraintlayout 2.x) -> dropped
      for v in "$d"/res/values*/*.xml; do
        [ -f "$v" ] && perl -i -ne '
          s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
          s{<dimen name="([^"]+)">([^<]*%)</dimen>}{<item name="$1" type="dimen">$2</item>}g;
          if (/<declare-styleable/) { %s = (); $in = 1 } if (/<\/declare-styleable>/) { $in = 0 }
          if ($in && /<attr\b[^>]*name="android:[^"]+"/) { s/\s+format="[^"]*"// }
          if ($in && /^\s*<attr\b[^>]*name="([^"]+)"[^>]*\/>\s*$/) { next if $s{$1}++ }
          print' "$v"
      done
      # layouts etc.: aapt (v1) wants an id defined before "@id/x" refers to it -> "@+id/x"
      find "$d/res" -name '*.xml' -not -path '*/values*' -exec perl -i -pe 's{"\@id/}{"\@+id/}g' {} +
    fi
    touch "$d/.done"
  done
}

resources() {
  # aapt2 (Debian's aapt package): unlike aapt v1 it lets public.xml pin any type id (anim 0x7f01...)
  local RES=() PKGS=() d n FLAT=$T/aapt-flat
  mkdir -p $FLAT
  for d in "$AARS"/*/; do
    [ -d "$d/res" ] || continue
    n=$(basename "$d")
    [ -f "$FLAT/$n.zip" ] || aapt2 compile --dir "$d/res" -o "$FLAT/$n.zip" 2>/dev/null
    RES+=(-R "$FLAT/$n.zip")
    [ -s "$d/R.txt" ] && PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  done
  rm -f $FLAT/app.zip
  aapt2 compile --dir src/main/res -o $FLAT/app.zip
  local APP_PKG; APP_PKG=$(grep -o 'package="[^"]*"' $MANIFEST | head -1 | cut -d'"' -f2)
  # the fonts the code loads from assets are copies of the machine's DejaVu fonts (fonts-dejavu-core)
  local FONTS=/usr/share/fonts/truetype/dejavu ASSETS=(-A $T/assets)
  rm -rf $T/assets; mkdir -p $T/assets; [ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
  for f in IRANYekanLightFaNum IRANYekanMediumFaNum icomoon; do cp $FONTS/DejaVuSans.ttf $T/assets/$f.ttf; done
  cp $FONTS/DejaVuSans-Bold.ttf $T/assets/IRANYekanExtraBoldFaNum.ttf
  # the older version's widgets load these from assets/font/
  mkdir -p $T/assets/font; cp $FONTS/DejaVuSans-Bold.ttf "$T/assets/font/IRANSansMobile(FaNum)_Bold.ttf"
  for f in "" _Medium; do cp $FONTS/DejaVuSans.ttf "$T/assets/font/IRANSansMobile(FaNum)$f.ttf"; done
  local OUT=$T/aapt-r EXTRA; EXTRA=$(IFS=:; echo "${PKGS[*]}")
  rm -rf $OUT $T/generated-sources/aapt $T/generated-sources/aapt-libs; mkdir -p $OUT
  # -R order = priority (the app last, so it wins); --auto-add-overlay lets each add new resources
  aapt2 link --auto-add-overlay --no-version-vectors -I $FW --manifest $MANIFEST \
    "${RES[@]}" -R $FLAT/app.zip "${ASSETS[@]}" \
    --java $OUT ${EXTRA:+--extra-packages "$EXTRA"} -o $T/resources.ap_ 2>&1 | grep -v ': warn: ' >&2 || true
  [ -f $OUT/$(echo "$APP_PKG" | tr . /)/R.java ] || { echo "android-prep: aapt2 link failed" >&2; exit 1; }
  local APP_DIR; APP_DIR=$(echo "$APP_PKG" | tr . /)
  mkdir -p $T/generated-sources/aapt/$APP_DIR
  mv $OUT/$APP_DIR/R.java $T/generated-sources/aapt/$APP_DIR/R.java
  mv $OUT $T/generated-sources/aapt-libs
  mkdir -p $T/test-classes/com/android/tools
  echo "android_resource_apk=$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
  echo "android-prep: R for $APP_PKG + ${#PKGS[@]} library packages; $T/resources.ap_ $(stat -c %s $T/resources.ap_) bytes"
}

sources() {
  local RES=(-S src/main/res) PKGS=() d
  for d in "$AARS"/*/; do
    [ -d "$d/res" ] || continue
    RES+=(-S "$d/res")
    [ -s "$d/R.txt" ] && PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  done
  local APP_PKG; APP_PKG=$(grep -o 'package="[^"]*"' $MANIFEST | head -1 | cut -d'"' -f2)
  # the fonts the code loads from assets are copies of the machine's DejaVu fonts (fonts-dejavu-core)
  local FONTS=/usr/share/fonts/truetype/dejavu ASSETS=(-A $T/assets)
  rm -rf $T/assets; mkdir -p $T/assets; [ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
  for f in IRANYekanLightFaNum IRANYekanMediumFaNum icomoon; do cp $FONTS/DejaVuSans.ttf $T/assets/$f.ttf; done
  cp $FONTS/DejaVuSans-Bold.ttf $T/assets/IRANYekanExtraBoldFaNum.ttf
  local OUT=$T/aapt-r EXTRA; EXTRA=$(IFS=:; echo "${PKGS[*]}")
  rm -rf $OUT $T/generated-sources/aapt $T/generated-sources/aapt-libs; mkdir -p $OUT
  # -S order = priority (app first); --auto-add-overlay lets later -S dirs add new resources
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M $MANIFEST "${RES[@]}" "${ASSETS[@]}" -I $FW \
    -J $OUT ${EXTRA:+--extra-packages "$EXTRA"} -F $T/resources.ap_
  local APP_DIR; APP_DIR=$(echo "$APP_PKG" | tr . /)
  mkdir -p $T/generated-sources/aapt/$APP_DIR
  mv $OUT/$APP_DIR/R.java $T/generated-sources/aapt/$APP_DIR/R.java
  mv $OUT $T/generated-sources/aapt-libs
  mkdir -p $T/test-classes/com/android/tools
  echo "android_resource_apk=$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
  echo "android-prep: R for $APP_PKG + ${#PKGS[@]} library packages; $T/resources.ap_ $(stat -c %s $T/resources.ap_) bytes"
}

sources() {
  rm -rf $T/java-src; mkdir -p $T/java-src; cp -r src/main/java/. $T/java-src/
  local p; for p in "$@"; do rm -rf "$T/java-src/$p"; done
}

case $MODE in
  all) unpack; resources ;;
  unpack) unpack ;;
  resources) resources ;;
  sources) shift; sources "$@" ;;
  *) echo "usage: $0 [all|unpack|resources [AARS_DIR]]" >&2; exit 2 ;;
esac
