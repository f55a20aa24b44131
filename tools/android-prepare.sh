#!/usr/bin/env bash
# Android step of the plain-Maven build; run by exec-maven-plugin in generate-sources.
#
#  1. unpacks every AAR that Maven resolved (the list written by dependency:list, all scopes,
#     transitive) and copies the classes of each classes.jar (+ libs/*.jar) into target/classes,
#     the one directory that is on every class path (compile, test-compile, surefire): Maven
#     itself puts no AAR on a class path;
#  2. runs Debian's aapt once over the app's res/ plus the res/ of every non-test AAR, giving
#     - target/android/resources.ap_ (compiled resources + binary manifest, read by Robolectric)
#     - target/android/R.txt (all symbols with their final ids)
#     - R.java for the manifest package (target/generated-sources/android-r)
#  3. writes R.java for each AAR package that has resources: the symbols of its own R.txt, with
#     the ids of the merged table;
#  4. writes com/android/tools/test_config.properties into target/test-classes so that
#     Robolectric loads this manifest, resource apk and R package.
#
# args: <aar list> <src/main dir> <out dir> <generated R dir> <classes dir> <test-classes dir> [<libs dir>]
#        <libs dir>: optional folder of local *.aar / *.jar files (libraries that no reachable
#        repository serves); they are handled like compile-scope AARs / jars.
# env:  AAPT (default aapt), ANDROID_FRAMEWORK_RES (default Debian's framework-res.apk)
set -euo pipefail

list=$1 main=$2 out=$3 gen=$4 classes=$5 testclasses=$6 libs=${7:-}
tools=$(cd "$(dirname "$0")" && pwd)
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

if ! command -v "$AAPT" >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-prepare: needs Debian's aapt and $FRAMEWORK_RES: run tools/setup-android-tools.sh" >&2
  exit 1
fi
for tool in unzip perl; do
  command -v "$tool" >/dev/null || { echo "android-prepare: needs $tool: run tools/setup-android-tools.sh" >&2; exit 1; }
done

mkdir -p "$out" "$gen" "$classes" "$testclasses"
main=$(cd "$main" && pwd) out=$(cd "$out" && pwd)     # absolute: they go into Robolectric's config
manifest=$main/AndroidManifest.xml

# ---------------------------------------------------------------- 1. AAR classes
# AARs are built with aapt2, whose values syntax is a little wider than Debian's aapt (v1):
#  - <id name="x"/>                                       -> <item type="id" name="x"/>
#  - <attr name="android:x" format="..."/> in a styleable re-declares a framework attr -> drop format
#  - a forward reference "@id/x" in a layout/menu/xml file -> "@+id/x"
#  - <dimen name="x">30%</dimen>                          -> <item type="dimen" format="fraction" ...>
# and framework-res.apk is API 29: res dirs for API >= 30 are dropped, android:lStar (API 31)
# becomes the library attr lStar (androidx.core reads both).
aapt2_to_aapt1() {
  # resources for API > 29 may name framework resources that framework-res 29 lacks: drop them
  find "$1" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
  find "$1" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
    s{(<attr\b[^>]*?)\s+format="[^"]*"([^>]*?\bname="android:[^"]+")}{$1$2}g;
    s{(<attr\b[^>]*?\bname="android:[^"]+"[^>]*?)\s+format="[^"]*"}{$1}g;
    s{<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
    s{<attr\s+name="android:lStar"\s*/>}{<attr name="android_lStar" format="float"/>}g;
  '
  # android:lStar (API 31) is unknown to framework-res 29: use the library attr lStar instead
  { grep -rlZ --include='*.xml' 'android:lStar=' "$1" || true; } | xargs -0 -r perl -0pi -e '
    s{android:lStar=}{app:lStar=}g;
    s{(<selector\b)(?![^>]*xmlns:app=)}{$1 xmlns:app="http://schemas.android.com/apk/res-auto"}
  '
}

# Copy a jar's content into a class directory. META-INF/services files are concatenated;
# a clash of two different META-INF/*.kotlin_module files is reported (Kotlin needs them).
merge_jar() {
  local jar=$1 dest=$2 tmp f
  tmp=$(mktemp -d)
  unzip -q -o "$jar" -d "$tmp"
  rm -f "$tmp"/META-INF/MANIFEST.MF "$tmp"/META-INF/*.SF "$tmp"/META-INF/*.RSA "$tmp"/META-INF/*.DSA
  if [ -d "$tmp/META-INF/services" ]; then
    mkdir -p "$dest/META-INF/services"
    for f in "$tmp"/META-INF/services/*; do
      [ -f "$f" ] && { cat "$f"; echo; } >> "$dest/META-INF/services/${f##*/}"
    done
    rm -rf "$tmp/META-INF/services"
  fi
  for f in "$tmp"/META-INF/*.kotlin_module; do
    if [ -f "$f" ] && [ -f "$dest/META-INF/${f##*/}" ] && ! cmp -s "$f" "$dest/META-INF/${f##*/}"; then
      echo "android-prepare: WARNING META-INF/${f##*/} of $jar clashes with another AAR's" >&2
    fi
  done
  cp -R "$tmp"/. "$dest"/
  rm -rf "$tmp"
}

# local libraries: listed like dependency:list lines, as compile scope
all=$out/aars.all
{ cat "$list"; echo "script $(cksum < "$0")"; } > "$all"
if [ -n "$libs" ] && [ -d "$libs" ]; then
  for f in "$libs"/*.aar "$libs"/*.jar; do
    [ -f "$f" ] || continue
    b=$(basename "$f"); echo "   local:${b%.*}:${f##*.}:0:compile:$f $(stat -c %Y "$f")" >> "$all"
  done
fi

# The list only changes with the pom (or libs/): skip unpacking when it is the one of the last run.
if [ -f "$out/aars.done" ] && cmp -s "$all" "$out/aars.done"; then
  echo "android-prepare: AARs unchanged since the last run"
else
  rm -rf "$out/aar" "$out/classes" "$out/aars.done"
  mkdir -p "$out/aar" "$out/classes"
  n=0
  # lines: "   g:a:aar[:classifier]:v:scope:/abs/path.aar[ -- module ...]", in dependency order
  while IFS= read -r line; do
    coord=${line%% -- *}
    coord=${coord#"${coord%%[![:space:]]*}"}
    coord=${coord%% *}
    if [[ $coord == local:*:jar:* ]]; then merge_jar "${coord##*:}" "$out/classes"; continue; fi
    [[ $coord == *:aar:* ]] || continue
    file=${coord##*:}
    rest=${coord%:*}
    scope=${rest##*:}
    IFS=: read -r g a _ <<<"$coord"
    dir=$out/aar/$(printf '%03d' "$n")-$g-$a        # keeps dependency order for the res overlay
    n=$((n + 1))
    # an AAR still built against the old support library is jetified first (to androidx)
    unzip -p "$file" classes.jar > "$out/classes-probe.jar" 2>/dev/null || true
    support=$(unzip -p "$out/classes-probe.jar" 2>/dev/null | grep -acE 'android/support/(v4|v7|design|annotation)/' || true)
    if [ "$scope" != test ] && [[ $g != androidx.* ]] && [ "${support:-0}" -gt 0 ]; then
      java -cp "$(find "$out/jetifier" -name '*.jar' | paste -sd:)" "$tools/Jetify.java" "$file" "$out/jetified.aar"
      file=$out/jetified.aar
      echo "android-prepare: jetified $g:$a"
    fi
    unzip -q -o "$file" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && merge_jar "$jar" "$out/classes"
    done
    if [ "$scope" = test ]; then
      rm -rf "$dir/res" "$dir/assets"               # test-only AARs (androidx.test:monitor ...): classes only
      touch "$dir/.test-only"
    elif [ -d "$dir/res" ]; then
      aapt2_to_aapt1 "$dir/res"
    fi
  done < "$all"
  # flexible-adapter 5.1.0 as served is compiled for Java 21 (class file 65) but uses nothing
  # newer than Java 17: mark such class files 61, so that javac and the JVM (17) read them
  python3 - "$out/classes" <<'PY'
import os, sys
n = 0
for root, _, files in os.walk(sys.argv[1]):
    for name in files:
        if name.endswith(".class"):
            path = os.path.join(root, name)
            with open(path, "r+b") as f:
                head = f.read(8)
                if head[:4] == b"\xca\xfe\xba\xbe" and head[6] * 256 + head[7] > 61:
                    f.seek(6)
                    f.write(bytes([0, 61]))
                    n += 1
if n:
    print(f"android-prepare: {n} class files of Java 18+ marked Java 17")
PY
  cp "$all" "$out/aars.done"
  echo "android-prepare: $n AARs unpacked"
fi
cp -R "$out/classes"/. "$classes"/

# ---------------------------------------------------------------- 2. resources
res_args=(-S "$main/res")          # the app's res first: the first -S wins on a clash
asset_args=()
[ -d "$main/assets" ] && asset_args+=(-A "$main/assets")
packages=()
for dir in "$out"/aar/*/; do
  dir=${dir%/}
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
  # an R class is needed for every AAR whose R.txt lists symbols (its own or its deps'),
  # except test-only ones (their res/ was dropped above)
  if [ -s "$dir/R.txt" ] && [ ! -f "$dir/.test-only" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg=$dir/R.txt")
  fi
done

rm -rf "$gen" && mkdir -p "$gen"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$manifest" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" ${asset_args[@]+"${asset_args[@]}"} \
  -J "$gen" \
  --output-text-symbols "$out" \
  -F "$out/resources.ap_"

# ---------------------------------------------------------------- 3. library R classes
# (aapt --extra-packages would also do, but writes the whole R, ~2 MB of source, into each package)
for entry in ${packages[@]+"${packages[@]}"}; do
  pkg=${entry%%=*} rtxt=${entry#*=}
  f=$gen/${pkg//.//}/R.java
  [ -f "$f" ] && continue                 # two AARs with one package: the first wins
  mkdir -p "$(dirname "$f")"
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    {
      k = $2 " " $3
      if (!(k in val)) { missing++; next }   # symbols of older versions of its deps
      if (!($2 in seen)) { seen[$2] = 1; types[++nt] = $2 }
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " val[k] ";\n"
    }
    END {
      if (missing) printf "android-prepare: %s: %d symbols of its R.txt are not in the merged table (skipped)\n", pkg, missing > "/dev/stderr"
      print "/* generated by tools/android-prepare.sh from the merged R.txt */"
      print "package " pkg ";\n\npublic final class R {"
      for (i = 1; i <= nt; i++) printf "  public static final class %s {\n%s  }\n", types[i], body[types[i]]
      print "}"
    }' "$out/R.txt" "$rtxt" > "$f"
done

# ---------------------------------------------------------------- 4. Robolectric config
# the file the Android Gradle plugin writes for unitTests.includeAndroidResources
r_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
mkdir -p "$testclasses/com/android/tools"
{
  echo "android_merged_manifest=$manifest"
  echo "android_resource_apk=$out/resources.ap_"
  echo "android_custom_package=$r_package"
  if [ -d "$main/assets" ]; then echo "android_merged_assets=$main/assets"; fi
} > "$testclasses/com/android/tools/test_config.properties"

echo "android-prepare: R for $r_package + ${#packages[@]} library packages; $out/resources.ap_"
