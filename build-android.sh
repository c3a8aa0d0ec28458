#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources. Unpacks AARs (copied by maven-dependency-plugin),
# puts their classes on the class path (target/classes, target/test-classes), runs Debian's aapt (v1)
# to make R.java for the app and every library package, and the resource package (.ap_) for Robolectric.
set -euo pipefail
BASE="$1"; TARGET="$2"; FRAMEWORK_RES="$3"
APP_PKG="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)"
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

unpack() { # $1 = dir with .aar files, $2 = dir to unpack into, $3 = classes dir
  local f n d
  mkdir -p "$2" "$3"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    n="$(basename "$f" .aar)"; d="$2/$n"
    if [ ! -f "$d/.stamp" ] || [ "$f" -nt "$d/.stamp" ]; then
      rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
      # aapt v1 knows <item type="id"/> but not aapt2's <id/> tag
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
          -e 's#<id name="([^"]*)"[[:space:]]*></id>#<item name="\1" type="id"/>#g' {} +
      fi
      touch "$d/.stamp"
    fi
    # classes.jar and any libs/*.jar go straight into the output classes dir (once per clean)
    if [ ! -f "$3/.aar-$n" ]; then
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$j" ]; then (cd "$3" && jar xf "$j" && rm -f META-INF/MANIFEST.MF); fi
      done
      touch "$3/.aar-$n"
    fi
  done
}
unpack "$TARGET/aar-main" "$TARGET/aars-main" "$TARGET/classes"
unpack "$TARGET/aar-test" "$TARGET/aars-test" "$TARGET/test-classes"

RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in "$TARGET"/aars-main/*/; do
  if [ -d "$d/res" ]; then RES_ARGS+=(-S "$d/res"); fi
  p="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  if [ -n "$p" ]; then PKGS+=("$p"); fi
done
EXTRA="$(IFS=:; echo "${PKGS[*]}")"
mkdir -p "$TARGET/generated-sources/r" "$TARGET/tmp"   # target/tmp: java.io.tmpdir of the tests
ASSETS=()
if [ -d "$BASE/src/main/assets" ]; then ASSETS=(-A "$BASE/src/main/assets"); fi
echo "aapt: $(( ${#RES_ARGS[@]} / 2 )) res dirs, R.java for $APP_PKG + ${#PKGS[@]} library packages"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK_RES" -J "$TARGET/generated-sources/r" \
  --custom-package "$APP_PKG" --extra-packages "$EXTRA" \
  -F "$TARGET/resources.ap_"
