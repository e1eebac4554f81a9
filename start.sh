#!/bin/sh
# Starts the stand-in server and the app under Robolectric, signs in and prints the screen reached.
# Usage: ./start.sh [COMPANY USER PASSWORD]   (default: the seeded demo account ACME liming 123456)
exec mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false \
	-Dstart.company="${1:-ACME}" -Dstart.user="${2:-liming}" -Dstart.password="${3:-123456}"
