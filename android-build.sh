#!/usr/bin/env bash
# Build step for the Android part (run by Maven at generate-sources):
# unpacks each AAR that Maven copied to target/aars, puts its classes into target/classes,
# and compiles the app's resources with every AAR's resources through Debian's aapt into
# R sources (target/generated-sources/r) and the resource package Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r
res=(-S src/main/res)
pkgs=(com.bramerel.map com.bramerel.positioning com.bramerel.sdkauth)
for aar in $T/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -d $T/classes || [ $? -eq 11 ]
    done
    touch "$d/.done"
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
# the SDK modules' BuildConfig, one a module as Android's build writes it (sdkauth CognitoContext reads VERSION_NAME for its
# sdkVersion header); the SDK is built in this one module, so its version is the module's, the manifest's
v() { sed -n "s/.*android:$1=\"\([^\"]*\)\".*/\1/p" src/main/AndroidManifest.xml | head -1; }
for p in com.bramerel.map com.bramerel.positioning; do
  printf '/**\n * Automatically generated file. DO NOT MODIFY\n */\npackage %s;\n\npublic final class BuildConfig {\n  public static final boolean DEBUG = false;\n  public static final String LIBRARY_PACKAGE_NAME = "%s";\n  public static final String BUILD_TYPE = "release";\n  public static final int VERSION_CODE = %s;\n  public static final String VERSION_NAME = "%s";\n}\n' \
    "$p" "$p" "$(v versionCode)" "$(v versionName)" > $T/generated-sources/r/${p//.//}/BuildConfig.java
done
