#!/bin/bash
# Starts the app under Robolectric, its host here: builds, then runs StartMain (JUnitCore -> StartRun).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile   # apart: -DexcludeTypes would also stop the pom's copy of the AARs
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt \
    -Dmdep.includeScope=test -DexcludeTypes=aar
GRAPHICS=; [ "$(uname -m)" = x86_64 ] && GRAPHICS=-Drobolectric.graphicsMode=NATIVE   # native graphics load there only
java -Drobolectric.usePreinstrumentedJars=false $GRAPHICS \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt):target/aar-test/androidx.test.monitor.jar" \
  com.britelor.soulsapp.StartMain
