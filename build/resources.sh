#!/usr/bin/env bash
# Build step (run by the pom at generate-sources): unpacks the AARs that Maven copied to target/aars
# (their classes onto the class path, their res for aapt), compiles the app's and the libraries'
# resources with Debian's aapt into target/resources.ap_ (what Robolectric loads), keeps every app
# resource at its id in the committed R.java, and writes an R class for each library package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/res $T/aapt-r $T/r-txt $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/aapt-r $T/r-txt $T/generated-sources/r
cp -r src/main/res $T/res

libres=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  unzip -q -o "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d $T/classes -x META-INF/MANIFEST.MF 2>/dev/null || true
  done
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -f "$d/R.txt" ] && cat "$d/R.txt" >> "$T/r-txt/$pkg.txt"
  if [ -d "$d/res" ]; then
    # aapt 10 can't read some newer syntax: ids declared as <id>, formats on android: attrs in
    # declare-styleable, and forward references to ids not yet declared.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    libres+=(-S "$d/res")
  fi
done

# Pin each app resource that exists to its id in the committed R.java (anim is left out: aapt
# insists that attr is type 0x01). Every committed id is declared, so each keeps its value.
R=src/main/java/com/bribedor/app/R.java
awk '/static final class/ {t=$5} /public static int/ {split($4, a, /[=;]/); print t, a[1], a[2]}' $R > $T/aapt-r/pinned.txt
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  while read -r type name value; do
    case $type in
      anim) continue ;;
      id) echo "  <item type=\"id\" name=\"$name\"/>" ;;
      color|string|style) grep -qE "<$type name=\"${name//_/[._]}\"" src/main/res/values*/*.xml || continue
        name=$(grep -ohE "<$type name=\"${name//_/[._]}\"" src/main/res/values*/*.xml | head -1 | cut -d'"' -f2) ;;
      *) ls src/main/res/$type*/$name.* >/dev/null 2>&1 || continue ;;
    esac
    echo "  <public type=\"$type\" name=\"$name\" id=\"$value\"/>"
    echo "$type ${name//./_} $value" >> $T/aapt-r/expected.txt
  done < $T/aapt-r/pinned.txt
  echo '</resources>'
} > $T/res/values/public.xml

aapt package -f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FW \
  -S $T/res "${libres[@]}" -F $T/resources.ap_ -J $T/aapt-r --output-text-symbols $T/aapt-r

# The compiled table must agree with the committed R.java.
while read -r type name value; do
  grep -q "^int $type $name $value\$" $T/aapt-r/R.txt || { echo "R.java disagrees: $type $name $value" >&2; exit 1; }
done < $T/aapt-r/expected.txt

# An R class per library package: its own symbols, with the final values from the app's table.
for f in $T/r-txt/*.txt; do
  pkg=$(basename "$f" .txt); dir=$T/generated-sources/r/${pkg//.//}; mkdir -p "$dir"
  sort -u "$f" | awk -v pkg="$pkg" '
    NR == FNR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; jt[k] = $1; next }
    { k = $2 " " $3; if (!(k in val)) next; body[$2] = body[$2] "    public static " jt[k] " " $3 " = " val[k] ";\n" }
    END { print "package " pkg ";\npublic final class R {"
          for (t in body) print "  public static final class " t " {\n" body[t] "  }"
          print "}" }' $T/aapt-r/R.txt - > "$dir/R.java"
done
