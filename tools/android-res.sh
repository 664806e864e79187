#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (pom.xml). Does for `mvn test` what the Android
# Gradle plugin does for a unit-test build, with Debian's aapt (Android 10's aapt1):
#  1. unpack each AAR that maven-dependency-plugin copied to target/aars, and put the classes of
#     every AAR (classes.jar, libs/*.jar) and jar there into target/classes, where kotlinc,
#     javac and surefire all see them;
#  2. compile the app's and the libraries' resources together into target/app.ap_, the resource
#     apk Robolectric loads (src/test/resources/com/android/tools/test_config.properties);
#  3. write the R classes: the app's (com.mavixvpn.R, from aapt) and one per library package
#     holding the symbols of that library's R.txt with the ids of the merged table (what AGP
#     does), and compile them into target/classes.
# aapt1 knows Android 10's framework (API 29; it cannot read the API 35 resources.arsc inside
# android-all), so library versions stop where their resources need newer framework attributes or
# aapt2-only syntax: androidx.core 1.7+ (android:lStar), hence activity 1.4+/appcompat 1.4+, and
# material 1.5+ (API 31 colors; 1.12 also <macro>). Lifecycle has no such resources; 2.6.2 is the
# newest whose modules are all served here.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "android-res.sh: needs $tool: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "android-res.sh: needs $FRAMEWORK: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$T/aar" "$T/r"
mkdir -p "$T/aar" "$T/r/src" "$T/r/txt" "$T/classes"

# 1. classes
for f in "$T"/aars/*; do
  case "$f" in
    *.jar) unzip -q -o "$f" -d "$T/classes" ;;
    *.aar)
      d="$T/aar/$(basename "$f" .aar)"
      unzip -q -o "$f" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -q -o "$j" -d "$T/classes"; fi
      done ;;
  esac
done

# 2. resources. aapt1 rejects three things that aapt2-built AARs contain; rewrite them in our
# unpacked copies: <id name="x"/> (aapt1 wants <item type="id" .../>), a format= on an
# android: attr inside declare-styleable ("already defined"), and @id/x forward references.
find "$T"/aar/*/res -name '*.xml' -exec sed -i \
  -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
  -e 's#"@id/#"@+id/#g' {} +
res=(-S src/main/res)
for r in "$T"/aar/*/res; do res+=(-S "$r"); done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$FRAMEWORK" \
  -F "$T/app.ap_" -m -J "$T/r/src" --output-text-symbols "$T/r"

# 3. R classes for the libraries (packages from their manifests), then compile all R classes
for d in "$T"/aar/*; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -s "$d/R.txt" ]; then cat "$d/R.txt" >> "$T/r/txt/$pkg"; fi
done
for txt in "$T"/r/txt/*; do
  pkg=$(basename "$txt")
  mkdir -p "$T/r/src/${pkg//.//}"
  awk -v pkg="$pkg" '
    NR == FNR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); id[$2 " " $3] = v; next }
    (($2 " " $3) in seen) { next }
    { seen[$2 " " $3] = 1 }
    !(($2 " " $3) in id) { next }  # stale entry of an older dependency version (e.g. material 1.4.0 lists appcompat 1.1 drawables)
    { body[$2] = body[$2] "    public static final " $1 " " $3 " = " id[$2 " " $3] ";\n" }
    END {
      print "package " pkg ";\n\npublic final class R {"
      for (t in body) { print "  public static final class " t " {"; printf "%s", body[t]; print "  }" }
      print "}"
    }' "$T/r/R.txt" "$txt" > "$T/r/src/${pkg//.//}/R.java"
done
find "$T/r/src" -name R.java > "$T/r/sources.txt"
"${JAVA_HOME:+$JAVA_HOME/bin/}javac" -nowarn --release 17 -d "$T/classes" "@$T/r/sources.txt"
echo "android-res.sh: $(ls "$T"/aars | wc -l) libraries, $(wc -l < "$T/r/sources.txt") R classes, $T/app.ap_ ready"
