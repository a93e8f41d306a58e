#!/usr/bin/env bash
# Starts the app under Robolectric, its host here (src/test/java/com/dalvavio/smsec/StartApp.java):
#   bash tools/start.sh                      the launcher activity of the manifest
#   bash tools/start.sh CLASS                another activity, service or receiver
#   bash tools/start.sh "action=A data=URI extra.KEY=VALUE component=CLASS bind=SERVICE"   an intent
# Prints the texts on screen and writes the window to target/start.png.
cd "$(dirname "$0")/.." && bash tools/prepare.sh && exec mvn -B -ntp -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart="$*"
