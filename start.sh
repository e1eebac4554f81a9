#!/bin/sh
# Starts the stand-in server and the app under Robolectric, signs in and prints the screen reached.
# Usage: ./start.sh [COMPANY USER PASSWORD]   (default: the seeded demo account ACME liming 123456)
# Robolectric's native graphics, which draw the screen into target/start.png, exist for x86-64 only.
graphics=LEGACY
[ "$(uname -m)" = x86_64 ] && graphics=NATIVE
exec mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.graphicsMode=$graphics \
	-Dstart.company="${1:-ACME}" -Dstart.user="${2:-liming}" -Dstart.password="${3:-123456}"
