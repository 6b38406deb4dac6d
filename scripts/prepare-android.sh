#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the classes of each AAR on the class paths and makes R
# with Debian's aapt from src/main/res and the AARs' resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=io.zalmedor.pipphotos
# the project's own other R packages, named by its code
OWN_PACKAGES="app app.dialog app.doodle.common"

mkdir -p "$T/aars" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

unpack() { # aar, classes dir
    local aar=$1 out=$2 name dir
    name=$(basename "$aar" .aar)
    dir="$T/aars/$name"
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        # meaning-preserving edits that aapt 1 needs
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#<id name="([^"]+)">[^<]*</id>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
                -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
            find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
        fi
        touch "$dir/.done"
    fi
    if [ ! -f "$dir/.unpacked-kt-$(basename "$out")" ]; then
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*'
        [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$out" 2>/dev/null || true; }
        for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'; done
        touch "$dir/.unpacked-kt-$(basename "$out")"
    fi
}

RES_ARGS=()
PACKAGES=()
for aar in "$T"/aar-files/main/*.aar; do
    unpack "$aar" "$T/classes"
    dir="$T/aars/$(basename "$aar" .aar)"
    [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for aar in "$T"/aar-files/test/*.aar; do
    [ -e "$aar" ] && unpack "$aar" "$T/test-classes"
done

# R of the app, then every other package's R as subclasses of it (same ids, one table)
RDIR="$T/generated-sources/r"
rm -rf "$RDIR" && mkdir -p "$RDIR"
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" -J "$RDIR" -F "$T/app.ap_"
APP_R="$RDIR/${APP_PACKAGE//.//}/R.java"
sed -i -E 's/public static final class ([a-z_]+) \{/public static class \1 {/' "$APP_R"
CLASSES=$(sed -n -E 's/.*public static class ([a-z_]+) \{.*/\1/p' "$APP_R")
for pkg in $OWN_PACKAGES $(printf '%s\n' "${PACKAGES[@]}" | sort -u); do
    [ "$pkg" = "$APP_PACKAGE" ] && continue
    out="$RDIR/${pkg//.//}/R.java"
    [ -f "$out" ] && continue
    mkdir -p "$(dirname "$out")"
    {
        echo "package $pkg;"
        echo "public final class R {"
        for c in $CLASSES; do echo "    public static final class $c extends $APP_PACKAGE.R.$c {}"; done
        echo "}"
    } > "$out"
done
