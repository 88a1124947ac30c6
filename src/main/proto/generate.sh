#!/bin/sh
# Regenerates the protobuf classes (package solromex) from src/main/proto/*.proto:
#   bash src/main/proto/generate.sh
# protoc 3.0.0 with the protoc-gen-javalite 3.0.0 plugin, fetched by protoc.sh (which also sets up
# qemu-x86_64-static off x86_64). The output is merged into src/main/java/solromex by merge_generated.py: new outer classes are written whole, the outer
# classes that were there before keep their lines and only gain the types they lack.
set -e

PROTO_DIR=$(cd "$(dirname "$0")" && pwd)
ROOT=$(cd "$PROTO_DIR/../../.." && pwd)
JAVA_DIR="$ROOT/src/main/java/solromex"
. "$PROTO_DIR/protoc.sh"

PLUGIN="$WORK/protoc-gen-javalite"
printf '#!/bin/sh\nexec %s "%s" "$@"\n' "$RUN" "$JAVALITE" > "$PLUGIN"
chmod +x "$PLUGIN"

OUT="$WORK/out"
rm -rf "$OUT"
mkdir -p "$OUT"
$RUN "$PROTOC" --plugin=protoc-gen-javalite="$PLUGIN" --javalite_out="$OUT" -I"$PROTO_DIR" "$PROTO_DIR"/*.proto
python3 "$PROTO_DIR/merge_generated.py" "$OUT/solromex" "$JAVA_DIR"
