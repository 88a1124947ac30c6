#!/bin/sh
# Regenerates the protobuf classes (package solromex) from src/main/proto/*.proto:
#   bash src/main/proto/generate.sh
# protoc 3.0.0 with the protoc-gen-javalite 3.0.0 plugin (Maven Central, linux-x86_64 builds; on
# another machine type they run under qemu-x86_64-static). The output is merged into
# src/main/java/solromex by merge_generated.py: new outer classes are written whole, the outer
# classes that were there before keep their lines and only gain the types they lack.
set -e

PROTO_DIR=$(cd "$(dirname "$0")" && pwd)
ROOT=$(cd "$PROTO_DIR/../../.." && pwd)
JAVA_DIR="$ROOT/src/main/java/solromex"
WORK=${PROTOC_WORK:-${TMPDIR:-/tmp}/solromex-protoc-3.0.0}
PROTOC="$WORK/protoc-3.0.0-linux-x86_64.exe"
JAVALITE="$WORK/protoc-gen-javalite-3.0.0-linux-x86_64.exe"

mkdir -p "$WORK"
# Maven runs in $WORK, outside the project, so the project's pom is not involved.
for a in protoc protoc-gen-javalite; do
    if [ ! -f "$WORK/$a-3.0.0-linux-x86_64.exe" ]; then
        (cd "$WORK" && mvn -q dependency:copy \
            -Dartifact=com.google.protobuf:$a:3.0.0:exe:linux-x86_64 -DoutputDirectory="$WORK")
    fi
done
chmod +x "$PROTOC" "$JAVALITE"

RUN=
if [ "$(uname -m)" != x86_64 ]; then
    if ! command -v qemu-x86_64-static >/dev/null 2>&1 || [ ! -e /lib64/ld-linux-x86-64.so.2 ]; then
        if [ "$(id -u)" = 0 ]; then
            dpkg --add-architecture amd64
            apt-get update -qq
            apt-get install -y -qq qemu-user-static libc6:amd64 libstdc++6:amd64
        else
            echo "needs qemu-user-static and libc6:amd64 libstdc++6:amd64 (dpkg --add-architecture amd64)" >&2
            exit 1
        fi
    fi
    RUN=qemu-x86_64-static
fi

PLUGIN="$WORK/protoc-gen-javalite"
printf '#!/bin/sh\nexec %s "%s" "$@"\n' "$RUN" "$JAVALITE" > "$PLUGIN"
chmod +x "$PLUGIN"

OUT="$WORK/out"
rm -rf "$OUT"
mkdir -p "$OUT"
$RUN "$PROTOC" --plugin=protoc-gen-javalite="$PLUGIN" --javalite_out="$OUT" -I"$PROTO_DIR" "$PROTO_DIR"/*.proto
python3 "$PROTO_DIR/merge_generated.py" "$OUT/solromex" "$JAVA_DIR"
