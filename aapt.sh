#!/usr/bin/env bash
# Build step called by the pom (generate-sources): unpacks the AARs that Maven copied into
# target/aar and target/test-aar onto the class paths, then runs aapt to write R (for the app and
# each AAR package) and target/resources.ap_, which Robolectric reads.
set -euo pipefail
framework_res=$1
t=target
res_args=() packages=()
for kind in aar test-aar; do
  [ "$kind" = aar ] && classes=$t/classes || classes=$t/test-classes
  mkdir -p "$classes"
  for aar in "$t/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
    done
    if [ "$kind" = aar ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
mkdir -p "$t/generated-sources/r"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I "$framework_res" -J "$t/generated-sources/r" --extra-packages "$extra" \
  -F "$t/resources.ap_"
