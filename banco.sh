#!/usr/bin/env bash
# Starts a throwaway PostgreSQL for the tests and the programs: a new cluster in a temporary
# folder, trust authentication, localhost:55432 only, with src/main/resources/schema.sql loaded.
# Nothing of the machine's own PostgreSQL configuration changes. Each run starts it afresh.
set -e
cd "$(dirname "$0")"
BIN=/usr/lib/postgresql/15/bin
if [ ! -x "$BIN/initdb" ]; then
	apt-get update -q && apt-get install -y -q postgresql
	BIN=$(ls -d /usr/lib/postgresql/*/bin | tail -n 1)
fi
DADOS=${TMPDIR:-/tmp}/cotacoes-pg
COMO=()
[ "$(id -u)" = 0 ] && COMO=(runuser -u postgres --)
if [ -f "$DADOS/postmaster.pid" ]; then
	"${COMO[@]}" "$BIN/pg_ctl" -D "$DADOS" -m fast -w stop || true
fi
rm -rf "$DADOS"
mkdir -p "$DADOS"
[ "$(id -u)" = 0 ] && chown postgres "$DADOS"
"${COMO[@]}" "$BIN/initdb" -D "$DADOS" -U postgres -A trust -E UTF8 >/dev/null
"${COMO[@]}" "$BIN/pg_ctl" -D "$DADOS" -l "$DADOS/log" -w \
	-o "-p 55432 -k $DADOS -c listen_addresses=localhost" start
psql -q -h localhost -p 55432 -U postgres -d postgres -v ON_ERROR_STOP=1 -f src/main/resources/schema.sql
