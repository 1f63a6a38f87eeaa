#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) -- see pom.xml.
#  1. unpacks each AAR that maven-dependency-plugin copied to target/aar/{main,test}
#  2. runs aapt (v1, Debian) on the app's res/ + every AAR's res/:
#       -> target/generated-sources/r/**/R.java (app package + each AAR package)
#       -> target/app-resources.ap_ (resource apk that Robolectric loads)
#  3. extracts each AAR's classes.jar (and libs/*.jar) into target/classes (main AARs)
#     or target/test-classes (test-only AARs), because Maven puts no AAR on a class path.
set -euo pipefail

: "${BASEDIR:?}" "${BUILD_DIR:?}" "${JAVA_HOME:?}"
AAPT="${AAPT:-aapt}"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
MANIFEST="${MANIFEST:-$BASEDIR/src/main/AndroidManifest.xml}"
RES_DIR="${RES_DIR:-$BASEDIR/src/main/res}"
ASSETS_DIR="${ASSETS_DIR:-$BASEDIR/src/main/assets}"
JAR="$JAVA_HOME/bin/jar"

# extract zip $1 into directory $2 (unzip is much faster than one JVM per archive for jar)
extract() {
  if command -v unzip >/dev/null; then
    unzip -qo "$1" -d "$2"
  else
    (cd "$2" && "$JAR" xf "$1")
  fi
}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

unpack() { # $1 = archive, $2 = destination directory (extracted only when the archive is newer)
  if [ ! -f "$2/.unpacked" ] || [ "$1" -nt "$2/.unpacked" ]; then
    rm -rf "$2"; mkdir -p "$2"
    extract "$1" "$2"
    # aapt v1 does not know the short <id name="x"/> form that newer AAR values use
    if [ -d "$2/res" ]; then
      find "$2/res" -path '*/values*/*.xml' -exec \
        sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' {} +
    fi
    touch "$2/.unpacked"
  fi
}

extract_classes() { # $1 = unpacked AAR dir, $2 = class output dir
  mkdir -p "$2"
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    extract "$j" "$2"
  done
  rm -rf "$2/META-INF"
}

res_args=()
packages=()
for scope in main test; do
  shopt -s nullglob
  aars=("$BUILD_DIR/aar/$scope"/*.aar)
  shopt -u nullglob
  [ "$scope" = main ] && classes="$BUILD_DIR/classes" || classes="$BUILD_DIR/test-classes"
  for aar in "${aars[@]}"; do
    name="$(basename "$aar" .aar)"
    # the test copy also holds the main AARs (includeScope=test): take only the test-only ones
    [ "$scope" = test ] && [ -f "$BUILD_DIR/aar/main/$name.aar" ] && continue
    dir="$BUILD_DIR/aar/unpacked/$name"
    unpack "$aar" "$dir"
    extract_classes "$dir" "$classes"
    if [ "$scope" = main ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      # an R class is needed only for a library that has resources of its own or in its R.txt
      if [ -d "$dir/res" ] || [ -s "$dir/R.txt" ]; then
        pkg="$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)"
        [ -n "$pkg" ] && packages+=("$pkg")
      fi
    fi
  done
done

extra_packages="$(IFS=:; echo "${packages[*]}")"
asset_args=()
[ -d "$ASSETS_DIR" ] && asset_args=(-A "$ASSETS_DIR")

mkdir -p "$BUILD_DIR/generated-sources/r"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  -S "$RES_DIR" "${res_args[@]}" \
  "${asset_args[@]}" \
  --extra-packages "$extra_packages" \
  -J "$BUILD_DIR/generated-sources/r" \
  -F "$BUILD_DIR/app-resources.ap_"
