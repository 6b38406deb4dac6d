#!/usr/bin/env bash
# Stand-in for the app's own backend: compiles stubs/backend alone and runs it on 127.0.0.1.
# Usage: stubs/backend/start.sh [port]   (default 8377; classes go to $BACKEND_CLASSES, default target/backend-classes)
set -euo pipefail
cd "$(dirname "$0")/../.."
GSON=${GSON_JAR:-$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar}
OUT=${BACKEND_CLASSES:-target/backend-classes}
mkdir -p "$OUT"
javac -nowarn -encoding UTF-8 -cp "$GSON" -d "$OUT" stubs/backend/*.java
exec java -Djava.awt.headless=true -cp "$OUT:$GSON" backend.PipPhotosBackend "${1:-8377}"
