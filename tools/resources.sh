#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven resolved, puts their classes on the class
# path (target/classes), and has Debian's aapt make R for the app and each library package, the
# resource apk Robolectric loads (target/app.ap_) and BuildConfig. With "true" as its argument
# (mvn -Duat=true) it makes the test (UAT) build: src/uat/res goes in front of src/main/res, as a
# build variant's resources do.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/classes" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r/com/obmemex/corporate1o1o"
res=() pkgs=() n=0 variant=()
[ "${1:-false}" = true ] && variant=(-S src/uat/res)
IFS=: read -ra aars < "$t/aars.txt" || true
for a in "${aars[@]}"; do
  [ -n "$a" ] || continue
  n=$((n + 1)); d="$t/aar/$n-$(basename "$a" .aar)"
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes" -x 'META-INF/*'; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${variant[@]}" -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/app.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$t/generated-sources/r/com/obmemex/corporate1o1o/BuildConfig.java" <<'JAVA'
package com.obmemex.corporate1o1o;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.obmemex.corporate1o1o";
}
JAVA
