#!/usr/bin/env bash
# dev helper: take files (paths under src/main/java, or directories) off excluded-sources.txt
cd "$(dirname "$0")/.."
for p in "$@"; do
  p=${p#src/main/java/}
  grep -v -E "^${p//./\\.}(/|$)" excluded-sources.txt > excluded-sources.tmp
  mv excluded-sources.tmp excluded-sources.txt
done
