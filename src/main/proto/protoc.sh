# Sourced by generate.sh and config.sh: fetches protoc 3.0.0 and the protoc-gen-javalite 3.0.0
# plugin (Maven Central, linux-x86_64 builds) into $WORK and sets $PROTOC, and $RUN to
# qemu-x86_64-static on another machine type (installed with libc6:amd64 when missing).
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
