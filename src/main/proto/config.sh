#!/bin/sh
# Makes the config files that the app reads through ResourceProxy ("config/<name>.bin", found in
# the APK at assets/resources/online/config/) from their text sources:
#   bash src/main/proto/config.sh
# Each src/main/proto/config/<name>.txt is protobuf text format; its first line names the list
# message and its .proto ("# solromex.GameConf.GameListConfList GameConf.proto"). protoc 3.0.0
# --encode writes it to src/main/assets/resources/online/config/<name>.bin.
set -e

PROTO_DIR=$(cd "$(dirname "$0")" && pwd)
ROOT=$(cd "$PROTO_DIR/../../.." && pwd)
OUT_DIR="$ROOT/src/main/assets/resources/online/config"
. "$PROTO_DIR/protoc.sh"

mkdir -p "$OUT_DIR"
for txt in "$PROTO_DIR"/config/*.txt; do
    name=$(basename "$txt" .txt)
    set -- $(head -1 "$txt")
    $RUN "$PROTOC" --encode="$2" -I"$PROTO_DIR" "$PROTO_DIR/$3" < "$txt" > "$OUT_DIR/$name.bin"
done
