#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt. Unpacks each aar that Maven copied: the classes of
# target/aars go into target/classes, those of target/test-aars (Robolectric's) into
# target/test-classes. Makes target/app.apk and the R classes of the app and of every aar with res/.
set -euo pipefail
t=target
res=() pkgs=()
for aar in "$t"/aars/*.aar "$t"/test-aars/*.aar; do
  d="${aar%.aar}" out="$t/classes"
  [[ $aar == "$t"/test-aars/* ]] && out="$t/test-classes"
  rm -rf "$d" && mkdir -p "$d" "$out" && unzip -qo "$aar" -d "$d"
  [[ -f $d/classes.jar ]] && unzip -qo "$d/classes.jar" -d "$out"
  if [[ $out == "$t/classes" && -n $(ls -A "$d/res" 2>/dev/null) ]]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -J "$t/generated-sources/r" -F "$t/app.apk"
