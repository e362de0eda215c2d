#!/bin/bash
# Starts the app under Robolectric, its host here: builds, then runs StartMain (JUnitCore -> StartRun).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt \
    -Dmdep.includeScope=test -DexcludeTypes=aar
java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt):target/aar-test/androidx.test.monitor.jar" \
  com.britelor.soulsapp.StartMain
