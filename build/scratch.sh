#!/bin/bash
# Helpers' build: copies the working tree to /tmp/scratch-<name> and runs Maven there, so several builds can run at
# once without sharing target/.  usage: build/scratch.sh <name> [maven args...]   (default: -B -q -o test-compile)
set -u
name=${1:?usage: scratch.sh <name> [mvn args]}; shift
src=$(cd "$(dirname "$0")/.." && pwd); dst=/tmp/scratch-$name
mkdir -p "$dst"
find "$dst" -mindepth 1 -maxdepth 1 ! -name target -exec rm -rf {} +
tar -C "$src" --exclude=./target --exclude=./.git -cf - . | tar -C "$dst" -xf -
# before the resources exist: a minimal manifest so the aapt2 step can run
[ -f "$dst/src/main/AndroidManifest.xml" ] || { mkdir -p "$dst/src/main/res/values";
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="ru.alrotia.NGateR2"><application/></manifest>' > "$dst/src/main/AndroidManifest.xml"; }
cd "$dst" && mvn ${@:--B -q -o test-compile} -Dmaven.compiler.maxerrs=100000 2>&1 | sed "s|$dst/||g"
exit ${PIPESTATUS[0]}
