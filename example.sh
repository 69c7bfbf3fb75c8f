#!/usr/bin/env bash
# Builds what the example needs, then starts it with the loader stand-in's agent, on a JDK 21 or newer.
set -euo pipefail
cd "$(dirname "$0")"
. .ci/jdk
build=$(mvn -B -q -DskipTests package) || { echo "$build"; exit 1; }
"${JAVA_HOME:+$JAVA_HOME/bin/}java" -javaagent:target/pet-harnesses-1.0.0-agent.jar \
    -cp "target/classes:target/dependency/*" example.PetHarnessesExample
