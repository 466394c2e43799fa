#!/bin/bash
# Build step (run by Maven at generate-sources): unpacks each aar's classes onto the classpath and
# makes com.ws.mesh.asled.R (plus the libraries' R classes) and the resource apk with aapt.
# Ids and strings are pinned to the numbers of R$id.java and R$string.java through a generated public.xml.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar $T/generated-sources/r $T/pinned/values
res_args=()
packages=()
for aar in $T/aars/*.aar; do
    [ -e "$aar" ] || continue
    dir=$T/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
    fi
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d $T/classes
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

# public.xml and ids.xml from the committed id and string tables
python3 - <<'PY'
import re
src = "src/main/java/com/braralor/meshlamp/"
pub, ids = [], []
for kind, f in (("id", "R$id.java"), ("string", "R$string.java")):
    for name, value in re.findall(r"public static final int (\w+) = (0x[0-9a-fA-F]+);", open(src + f).read()):
        pub.append('    <public type="%s" name="%s" id="%s"/>' % (kind, name, value))
        if kind == "id":
            ids.append('    <item type="id" name="%s"/>' % name)
open("target/pinned/values/public.xml", "w").write("<resources>\n%s\n</resources>\n" % "\n".join(pub))
open("target/pinned/values/ids.xml", "w").write("<resources>\n%s\n</resources>\n" % "\n".join(ids))
PY

extra=$(IFS=:; echo "${packages[*]}")
[ -d src/main/assets ] && ASSETS=src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res -S $T/pinned "${res_args[@]}" \
    ${ASSETS:+-A $ASSETS} -I $FRAMEWORK -F $T/resources.ap_ ${extra:+--extra-packages $extra}
