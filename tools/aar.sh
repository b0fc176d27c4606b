#!/usr/bin/env bash
# Plain-Maven Android helpers (no Gradle, no SDK). Maven's dependency:build-classpath writes the list of
# AAR files (in Maven's classpath order); this script unpacks them, because Maven puts no AAR on a class path
# and maven-dependency-plugin cannot unpack the .aar extension ("No such archiver: 'aar'").
#
#   aar.sh classes AAR_LIST OUT_DIR
#       unzip classes.jar + libs/*.jar of every AAR in AAR_LIST into OUT_DIR (a class directory)
#   aar.sh aapt AAR_LIST WORK_DIR MANIFEST RES_DIR ASSETS_DIR GEN_JAVA_DIR OUT_APK
#       unpack every AAR into WORK_DIR/<n>-<name>/, merge app + AAR assets into WORK_DIR/assets, then run Debian's
#       aapt v1 (API 29 framework-res.apk) to write R.java for the app package and every library package, and a
#       resources apk (resources.arsc, compiled XML, binary manifest, assets) for Robolectric's binary resources.
set -euo pipefail

read_list() {  # AAR_LIST file: one line, ':'-separated absolute paths (may be empty)
  local list=$1
  [ -s "$list" ] || return 0
  tr ':' '\n' < "$list" | grep -v '^$' || true
}
aar_name() { basename "$1" .aar; }

cmd=${1:?usage: aar.sh classes|aapt ...}; shift
case "$cmd" in
classes)
  list=$1 out=$2
  mkdir -p "$out"
  tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT
  while IFS= read -r aar; do
    rm -rf "${tmp:?}"/*
    unzip -q -o "$aar" -d "$tmp"
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
    done
  done < <(read_list "$list")
  rm -f "$out/META-INF/MANIFEST.MF"
  ;;
aapt)
  list=$1 work=$2 manifest=$3 res=$4 assets=$5 gen=$6 apk=$7
  framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
  command -v aapt >/dev/null || { echo "aar.sh: aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
  [ -f "$framework" ] || { echo "aar.sh: $framework missing: apt-get install android-framework-res" >&2; exit 1; }
  pkg_of() { grep -o '[[:space:]]package="[^"]*"' "$1" | head -n1 | sed 's/.*"\(.*\)"/\1/'; }
  app_pkg=$(pkg_of "$manifest")

  # -S order is precedence (first wins; aapt treats later -S dirs as overlays): app, then AARs in classpath order
  args=(package -f -m --auto-add-overlay -M "$manifest" -I "$framework" -J "$gen" -F "$apk")
  [ -d "$res" ] && args+=(-S "$res")
  rm -rf "$work"; mkdir -p "$work/assets" "$gen" "$(dirname "$apk")"
  # one merged assets dir (the app's, then every AAR's, first copy wins): pdfbox-android ships 125 asset files
  [ -d "$assets" ] && cp -R "$assets/." "$work/assets/"
  pkgs=() n=0
  while IFS= read -r aar; do
    n=$((n + 1))
    d="$work/$(printf '%03d' $n)-$(aar_name "$aar")"
    mkdir -p "$d"
    unzip -qq -o "$aar" -d "$d" 'AndroidManifest.xml' 'res/*' 'assets/*' 'R.txt' 2>/dev/null || [ $? -eq 11 ]  # 11: some names absent
    pkg=$(pkg_of "$d/AndroidManifest.xml")
    [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ] && pkgs+=("$pkg")
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e '/<attr name="android:lStar"/d' {} +
      args+=(-S "$d/res")
    fi
    if [ -d "$d/assets" ]; then cp -R -n "$d/assets/." "$work/assets/"; fi
  done < <(read_list "$list")
  args+=(-A "$work/assets")
  if [ ${#pkgs[@]} -gt 0 ]; then
    args+=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | LC_ALL=C sort -u | paste -sd: -)")
  fi
  printf '%q ' aapt "${args[@]}" > "$work/aapt-command.txt"; echo >> "$work/aapt-command.txt"
  aapt "${args[@]}"
  # androidx.core reads R.styleable.ColorStateListItem_android_lStar at sdk >= 31; its attr was dropped above
  # (aapt v1 knows no android:lStar), so that index is given the library's own lStar attribute.
  find "$gen" -name R.java -exec sed -i -E \
    's/^( *public static final int )ColorStateListItem_lStar( *= *[0-9]+;)/&\n\1ColorStateListItem_android_lStar\2/' {} +
  ;;
*) echo "aar.sh: unknown command $cmd" >&2; exit 2 ;;
esac
